package cn.ralrinor.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import cn.ralrinor.android.AdManager;
import cn.ralrinor.android.common.AdSettings;
import cn.ralrinor.android.http.AdManager2;
import cn.ralrinor.android.util.AppInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.AdServer;

/** The SDK's config job (AdLoader.applyConfig, run on a worker thread as ApplyConfigRunnable runs it). */
@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
	private AdServer server;
	private Activity activity;
	/**
	 * The config before the test, written back in tearDown so a test's changes to the server's
	 * config do not carry into the next test.
	 */
	private final Map<String, String> saved = new HashMap<String, String>();

	@Before
	public void setUp() throws Exception {
		server = AdServer.start();
		saved.putAll(server.config);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The SDK is initialised before any AdLoader is built, as applyConfig reads what init set
		// up.
		AdManager.init(activity, "YOUR_APP_ID", "YOUR_APP_SECRET", 30, 0, 0, "channel1");
		// the upgrade is offered once a process: this test is a new process
		Field firstApply = AdLoader.class.getDeclaredField("firstApply");
		// The field is private and static: setAccessible allows the write, and set takes null as
		// it has no instance.
		firstApply.setAccessible(true);
		firstApply.set(null, true);
	}

	@After
	public void tearDown() {
		server.config.putAll(saved);
	}

	/**
	 * Runs applyConfig on a thread of its own, as the SDK does, then joins it and idles the main
	 * looper so the dialog it posted is showing before the asserts.
	 */
	private void applyConfig() throws InterruptedException {
		Thread worker = new Thread(new Runnable() {
			public void run() {
				new AdLoader(activity).applyConfig();
			}
		});
		worker.start();
		worker.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void configOffersTheUpgradeAndSetsTheAdFlags() throws Exception {
		server.config.put("needUpdate", "1");
		server.config.put("downUrl", server.url() + "/files/app.apk");
		server.config.put("updateWord", "A new version");
		// With "01101" the banner is off, flag F on and the interstitial off; "11111" below turns
		// the banner on.
		server.config.put("adValid", "01101");
		applyConfig();
		assertFalse(AdSettings.isBannerEnabled());
		assertTrue(AdSettings.getFlagF());
		assertFalse(AdSettings.isInterstitialEnabled());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("A new version", shadowOf(dialog).getMessage().toString());
		// The negative button opens downLoadUrl in the browser; the click is posted, so the looper
		// is idled again.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent browser = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(server.url() + "/files/app.apk", browser.getDataString());
		server.config.put("adValid", "11111");
		applyConfig();
		assertTrue(AdSettings.isBannerEnabled());
	}

	@Test
	public void deviceDetailsAreSentAtMostEveryTwoDays() throws Exception {
		server.config.put("upApp", "1");
		AdManager2.getInstance(activity).init(); // registered: only this user's reports are counted
		String mine = "upinfo " + AppInfo.getUuid(activity) + " ";
		// Reports already on the server (from earlier runs or tests) are counted first, and the
		// asserts compare against that count.
		int sent = server.events(mine).size();
		// Clearing these preferences removes the record of the last report, so the first apply is
		// due to send one.
		activity.getSharedPreferences("aduuupInfo", 0).edit().clear().commit();
		applyConfig();
		// The report is sent after applyConfig returns, so this polls up to 300 × 100 ms = 30 s.
		for (int i = 0; i < 300 && server.events(mine).size() == sent; i++) {
			Thread.sleep(100);
		}
		assertEquals(sent + 1, server.events(mine).size());
		// Right after a report, well within two days: nothing more is sent, and the second's wait
		// gives a late report time to show.
		applyConfig();
		Thread.sleep(1000);
		assertEquals(sent + 1, server.events(mine).size());
	}
}
