package cn.ralrinor.android.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import cn.ralrinor.android.common.AdSettings;

import com.ck.cmsc.cmmusic.init.InitCmmTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.MusicInitServer;

@RunWith(RobolectricTestRunner.class)
public class SdkInitCheckerTest {

	@After
	public void tearDown() throws Exception {
		// The server and folder are static, so each test stops them and the next one can set up
		// its own.
		InitCmmTest.server.stop();
		InitCmmTest.folder.close();
	}

	@Test
	public void musicEnvIsSetUpOnlyOnAChinaMobileSim() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		InitCmmTest.takeDeviceFolder(app);
		InitCmmTest.phone(app, InitCmmTest.IMSI);
		InitCmmTest.server = new MusicInitServer("1065000000", "1065800000").use();
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// allowed, as at app start: the stand-in's config (needCrbt 0) that earlier tests applied turned it off
		AdSettings.setCrbtNeeded(true);

		// 46001 is not a China Mobile operator code, so the check must leave the connection
		// unavailable.
		shadowOf(phone).setSimOperator("46001");
		SdkInitChecker.startBackgroundCheck(app);
		// There is no state change to poll for, so a fixed wait gives the background check time to
		// run.
		Thread.sleep(500);
		assertFalse(ConnectionUtils.isAvailable(app));

		// 46000 is China Mobile's operator code.
		shadowOf(phone).setSimOperator("46000");
		SdkInitChecker.startBackgroundCheck(app);
		// await keeps polling while the lambda returns null.
		assertTrue(InitCmmTest.await(() -> ConnectionUtils.isAvailable(app) ? true : null));
	}
}
