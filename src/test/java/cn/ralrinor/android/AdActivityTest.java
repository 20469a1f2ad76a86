package cn.ralrinor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import cn.ralrinor.android.util.FileUtils;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;


import standin.AdServer;

/** The ad activity's own actions, started as the float ad's AdLauncher starts them. */
@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {
	private AdServer server;
	private Context context;

	@Before
	public void setUp() throws Exception {
		server = AdServer.start();
		context = RuntimeEnvironment.getApplication();
		// The SDK is set up as the game sets it up, with a 30 s refresh interval.
		AdManager.init(context, "YOUR_APP_ID", "YOUR_APP_SECRET", 30, 0, 0, "channel1");
	}

	/**
	 * Same action and "url"/"rsd" extras as AdLauncher's intent; setup() runs the activity through
	 * create, start and resume.
	 */
	private ActivityController<AdActivity> start(String action, String url) {
		Intent intent = new Intent(context, AdActivity.class).setAction(action);
		intent.putExtra("url", url).putExtra("rsd", "rsd102");
		return Robolectric.buildActivity(AdActivity.class, intent).setup();
	}

	@Test
	public void downloadActionFetchesTheApkAndCloses() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the SD card downloads go to
		File apk = FileUtils.getCacheFile(context, "app.apk");
		// Cleared first so a file left by an earlier run cannot pass the size check.
		apk.delete();
		AdActivity activity = start("B", "dow:" + server.url() + "/files/app.apk").get();
		assertTrue(activity.isFinishing());
		long size = new File("stubs/data/adserver/files/app.apk").length();
		// The download runs off the main thread: poll every 100 ms, giving up after 300 tries (30
		// s).
		for (int i = 0; i < 300 && apk.length() < size; i++) {
			Thread.sleep(100);
		}
		assertEquals(size, apk.length());
	}

	@Test
	public void dialActionDialsAndCloses() {
		AdActivity activity = start("C", "tel:10086").get();
		assertTrue(activity.isFinishing());
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());
	}

	@Test
	public void stateAndModeFollowTheShowingScreen() {
		// An action with no url: the screen stays open, so its state can be followed through pause
		// and destroy.
		ActivityController<AdActivity> controller = start("X", null);
		assertSame(controller.get(), AdActivity.getInstance());
		assertEquals("X", AdActivity.getInstance().getMode());
		// The state is 3 while showing, 4 once paused and 0 after destroy, when the instance is
		// cleared too.
		assertEquals(3, AdActivity.state);
		controller.pause();
		assertEquals(4, AdActivity.state);
		controller.stop().destroy();
		assertNull(AdActivity.getInstance());
		assertEquals(0, AdActivity.state);
	}
}
