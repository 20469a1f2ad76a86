package com.ck.cmsc.cmmusic.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.MSimSmsManager;
import android.telephony.MSimTelephonyManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.qc.cmsc.cmmusic.init.GetAppInfoInterface;
import com.qc.cmsc.cmmusic.init.QCInitCmmInterface;

import java.io.File;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.Hashtable;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSmsManager;

import standin.MusicInitServer;

/** The init API as the ad SDK calls it (QCInitCmmInterface), on a phone with one SIM or two. */
@RunWith(RobolectricTestRunner.class)
public class InitCmmTest {
	/**
	 * An IMSI beginning 46000 is one the init accepts; the tests below expect code 3 for prefixes
	 * 46001 and 46003.
	 */
	public static final String IMSI = "460001234500001";
	public static MusicInitServer server;
	public static FileChannel folder;
	private Application app;

	@Before
	public void setUp() throws Exception {
		// The order matters. The device folder is locked and the cache emptied before the server
		// starts, so no cached IMSI from an earlier run answers first.
		app = RuntimeEnvironment.getApplication();
		takeDeviceFolder(app);
		server = new MusicInitServer("1065000000", "1065800000").use();
		// The default MSimSmsManager is static and outlives each test, so messages sent in a
		// previous test would otherwise be relayed again by await.
		MSimSmsManager.getDefault().sent.clear();
		// Every test starts on a single-SIM phone with IMSI; tests that need another SIM or none
		// replace it.
		phone(app, IMSI);
	}

	@After
	public void tearDown() throws IOException {
		// This stops only the server held in the field now. A test that swaps servers has to stop
		// the old one itself.
		server.stop();
		// Closing the channel releases the lock, which lets the next run on this machine go ahead.
		folder.close();
	}

	/**
	 * Takes the device folder, which is the machine's and so shared by every test run on it (they
	 * take turns), and empties the init cache. Closing folder gives it back.
	 */
	public static void takeDeviceFolder(Context context) throws IOException {
		File dir = new File("/data/data/" + context.getPackageName());
		// FileChannel.open with CREATE fails if the parent folder is missing, so the folder is
		// made first.
		dir.mkdirs();
		folder = FileChannel.open(new File(dir, "tests.lock").toPath(), StandardOpenOption.CREATE, StandardOpenOption.WRITE);
		// This blocks while another process holds the lock. A second lock taken from this JVM
		// while one is held throws OverlappingFileLockException, so tearDown must close folder
		// before the next setUp.
		folder.lock();
		clearCache(context);
	}

	public static void clearCache(Context context) {
		// Deleting a file that is not there does nothing, so this also works on a fresh folder.
		for (String name : new String[] { "cmsc.si", "cmsc0.si", "cmsc1.si" }) {
			new File("/data/data/" + context.getPackageName(), name).delete();
		}
	}

	/** Gives the phone its SIM (null: none). */
	public static void phone(Context context, String imsi) {
		// A null subscriber id leaves the phone with no SIM, which init answers with code 4.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
	}

	/** Makes the phone a dual-SIM one of the QC family, with the SIMs given. */
	public static MSimTelephonyManager dualSim(Context context, String... imsis) {
		MSimTelephonyManager phone = new MSimTelephonyManager(imsis);
		((ShadowContextImpl) Shadow.extract(((android.content.ContextWrapper) context).getBaseContext())).setSystemService("phone_msim", phone);
		return phone;
	}

	static void network(int type, String apn) {
		// This replaces the active network. apn becomes the extra info, which getNetMode reports
		// in upper case for mobile networks.
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(info).setExtraInfo(apn);
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}

	/**
	 * Waits (up to 30 s) for the result, running the main looper and acting as the carrier: each SMS
	 * the phone sends goes on to the stand-in.
	 */
	public static <T> T await(Callable<T> result) throws Exception {
		// The 30 s come from 300 rounds of Thread.sleep(100). idleFor moves the looper's clock
		// forward, not wall time.
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
			// Only the last sent message is visible. Clearing it passes each message on once, but
			// two messages sent within one round pass on only the second.
			if (sms.getLastSentTextMessageParams() != null) {
				server.sms(sms.getLastSentTextMessageParams().getDestinationAddress(), sms.getLastSentTextMessageParams().getText());
				sms.clearLastSentTextMessageParams();
			}
			// Iterating a synchronized list needs its lock, because the init thread may add to it
			// meanwhile. The list is not cleared, since tests read it afterwards, so every round
			// passes every message on again.
			synchronized (MSimSmsManager.getDefault().sent) {
				for (String[] m : MSimSmsManager.getDefault().sent) {
					server.sms(m[1], m[2]);
				}
			}
			// The result is polled after the looper has run, so an answer posted to the main
			// thread counts in the same round.
			T t = result.call();
			if (t != null) {
				return t;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no result");
	}

	private Hashtable<String, String> init(Context context) throws Exception {
		// initCmmEnv blocks until it is answered, so it runs on its own thread while this thread
		// drives the looper and relays SMS.
		FutureTask<Hashtable<String, String>> task = new FutureTask<Hashtable<String, String>>(() -> QCInitCmmInterface.initCmmEnv(context));
		new Thread(task).start();
		// get() is called only once the task is done, so it never blocks. An exception thrown by
		// initCmmEnv comes out of it wrapped in an ExecutionException.
		return await(() -> task.isDone() ? task.get() : null);
	}

	@Test
	public void cachedImsiNeedsNoServerAndAChangedSimInitsAgain() throws Exception {
		// With the current IMSI cached and the server down, code 0 and no SMS show that the cache
		// answered.
		XZip.toZIP(app, IMSI);
		server.stop();
		assertEquals("0", init(app).get("code"));
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

		server = new MusicInitServer("1065800000").use();
		// A SIM different from the cached one forces a fresh init, which caches the new IMSI.
		phone(app, "460071234500002");
		assertEquals("0", init(app).get("code"));
		assertEquals("460071234500002", XZip.fromZIP(app));
	}

	@Test
	public void otherOperatorOrNoSimOrNoNetwork() throws Exception {
		phone(app, "460011234500003");
		// The codes are: 3 for another operator's SIM, 4 for no SIM, 2 for no active network.
		assertEquals("3", init(app).get("code"));
		phone(app, null);
		assertEquals("4", init(app).get("code"));
		phone(app, IMSI);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("2", init(app).get("code"));
		assertFalse(QCInitCmmInterface.initCheck(app));
	}

	@Test
	public void cmwapInitsThroughTheGatewayWithoutSms() throws Exception {
		network(ConnectivityManager.TYPE_MOBILE, "cmwap");
		assertEquals("0", init(app).get("code"));
		// No SMS is sent on cmwap.
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		assertTrue(QCInitCmmInterface.initCheck(app));
	}

	@Test
	public void serverDownGivesMinus2() throws Exception {
		server.stop();
		Hashtable<String, String> ht = init(app);
		assertEquals("-2", ht.get("code"));
		// A failed init leaves no cache behind.
		assertFalse(new File("/data/data/" + app.getPackageName() + "/cmsc.si").exists());
	}

	@Test
	public void dualSimInitsEachChinaMobileSlot() throws Exception {
		dualSim(app, "460011234500004", "460021234500005");
		Hashtable<String, String> ht = init(app);
		assertEquals("0", ht.get("code"));
		// detail holds one code per slot, in slot order, separated by spaces. Here slot 0 is
		// another operator's and slot 1 inits.
		assertEquals("3 0", ht.get("detail"));
		// Each sent entry is {slot, destination, text}; the SMS went from slot 1.
		assertEquals("1", MSimSmsManager.getDefault().sent.get(0)[0]);
		assertEquals("1065000000", MSimSmsManager.getDefault().sent.get(0)[1]);
		assertEquals("460021234500005", XZip.fromZIP(app, 1));
		// The SIMs' identities stay out of the log.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Matching the last ten digits catches the IMSI in full and any form that keeps its
			// tail.
			assertFalse(item.msg, item.msg.contains("1234500005"));
		}

		dualSim(app, "460011234500004", "460031234500006");
		ht = init(app);
		// With no slot inited, the overall code is -1.
		assertEquals("-1", ht.get("code"));
		assertEquals("3 3", ht.get("detail"));
	}

	/** A dual-SIM phone of the other family, whose TelephonyManager takes a slot. */
	public static class GeminiPhone extends TelephonyManager {
		private final String[] imsis;

		public GeminiPhone(Context context, String... imsis) {
			super(context);
			this.imsis = imsis;
		}

		public String getSubscriberIdGemini(int sim) {
			// A slot beyond the IMSIs given throws ArrayIndexOutOfBoundsException.
			return imsis[sim];
		}
	}

	@Test
	public void geminiDualSimInitsEachSlot() throws Exception {
		((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService(Context.TELEPHONY_SERVICE, new GeminiPhone(app, "460011234500007", "460071234500008"));
		// The server gets slot 1's message before init starts, as in
		// checkAsksTheServerAndSendsNoSms, where the same message makes the check pass.
		server.sms("1065800000", "CMO_S=460071234500008");
		Hashtable<String, String> ht = init(app);
		assertEquals("0", ht.get("code"));
		assertEquals("3 0", ht.get("detail"));
		assertEquals("460071234500008", XZip.fromZIP(app, 1));
	}

	@Test
	public void simWhichConnectedAndAppInfo() throws Exception {
		// A single-SIM phone answers slot 0.
		assertEquals(0, QCInitCmmInterface.simWhichConnected(app));
		// The answer follows the preferred data slot, even though that slot holds no SIM.
		dualSim(app, IMSI, null).setPreferredDataSubscription(1);
		assertEquals(1, QCInitCmmInterface.simWhichConnected(app));

		// For Wi-Fi the network type alone decides, so no APN is needed.
		network(ConnectivityManager.TYPE_WIFI, null);
		assertEquals("WIFI", GetAppInfoInterface.getNetMode(app));
		network(ConnectivityManager.TYPE_MOBILE, "cmnet");
		assertEquals("CMNET", GetAppInfoInterface.getNetMode(app));
		assertEquals(IMSI, GetAppInfoInterface.getIMSI(app));
		assertEquals(app.getPackageName(), GetAppInfoInterface.getPackageName(app));
		assertEquals("S1.0", GetAppInfoInterface.getSDKVersion());
	}
}
