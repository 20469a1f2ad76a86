package cn.ralrinor.android.a;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import cn.ralrinor.android.AdActivity;
import cn.ralrinor.android.ads.BaseAdViewTest;
import cn.ralrinor.android.model.GlobalParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AdServer;

/** The page downloads and installs an app through "AduuJS"; the install is tracked. */
@RunWith(RobolectricTestRunner.class)
public class UuDownloadTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/** The scripts the bridge runs in its page. */
	private final List<String> scripts = new ArrayList<>();
	/**
	 * Records each script instead of running it, so the callbacks can be compared as text.
	 */
	private final WebView page = new WebView(activity) {
		@Override
		public void loadUrl(String url) {
			scripts.add(url);
		}
	};

	/** The wall events of this download (rsd901): other tests' wall events may still come in. */
	private static int wallEvents(AdServer server) {
		int found = 0;
		for (String e : server.events("wallevt")) {
			// Matched on " rsd901" with the leading space, so only this download's events count.
			found += e.contains(" rsd901") ? 1 : 0;
		}
		return found;
	}

	@Test
	public void downloadAndInstallReachThePageCallbacksAndTheInstallTracking() throws Exception {
		AdServer server = AdServer.start();
		// Counted before starting so events already logged are not mistaken for this test's.
		int wallEvents = wallEvents(server);
		uu bridge = new uu(activity, page);
		bridge.o();
		bridge.k("key901", "901", "rsd901", server.url() + "/files/app.apk", "1", "20");
		// downEnd is posted before the install screen is started: wait for the screen
		Intent install = null;
		// Up to 300 × 100 ms; getNextStartedActivity takes the intent, so it is read once.
		for (int i = 0; i < 300 && install == null; i++) {
			Thread.sleep(100);
			install = shadowOf(activity).getNextStartedActivity();
		}
		// Runs the script callbacks posted to the main thread before comparing them.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[javascript:downStart('901'), javascript:downEnd('901')]", scripts.toString());
		assertEquals("F", install.getAction());
		// Only the file name travels in the intent, not a full path.
		assertEquals("app.apk", install.getStringExtra("file"));

		// the ad activity installs the file and registers its receiver; the system tells it of the new app
		Activity screen = Robolectric.buildActivity(AdActivity.class, install).setup().get();
		assertEquals("ADWALL", GlobalParams.getInstallFrom());
		assertEquals("901", GlobalParams.getAdid());
		BaseAdViewTest.broadcast(screen, Intent.ACTION_PACKAGE_ADDED);
		shadowOf(Looper.getMainLooper()).idle();
		// The first two entries are the download's; these are the next two, from the install.
		assertEquals("[javascript:installEnd('901'), javascript:actEnd('901')]", scripts.subList(2, 4).toString());
		assertTrue(screen.isFinishing());
		assertEquals(20, bridge.o());
		// the wall events: download started (2) and done (4), installed (6), opened (7)
		for (int i = 0; i < 300 && wallEvents(server) < wallEvents + 4; i++) {
			Thread.sleep(100);
		}
		assertEquals(wallEvents + 4, wallEvents(server));
		assertTrue(new File(bridge.up("app.apk").getPath()).isFile());
	}
}
