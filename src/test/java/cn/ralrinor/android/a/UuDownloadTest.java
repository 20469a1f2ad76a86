package cn.ralrinor.android.a;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import cn.ralrinor.android.model.GlobalParams;
import cn.ralrinor.android.receiver.PackageReceiver;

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
	private final WebView page = new WebView(activity) {
		@Override
		public void loadUrl(String url) {
			scripts.add(url);
		}
	};

	@Test
	public void downloadAndInstallReachThePageCallbacksAndTheInstallTracking() throws Exception {
		AdServer server = AdServer.start();
		uu bridge = new uu(activity, page);
		bridge.o();
		bridge.k("key901", "901", "rsd901", server.url() + "/files/app.apk", "1", "20");
		for (int i = 0; i < 100 && !scripts.contains("javascript:downEnd('901')"); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertEquals("[javascript:downStart('901'), javascript:downEnd('901')]", scripts.toString());
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("F", install.getAction());
		assertEquals("app.apk", install.getStringExtra("file"));
		assertEquals("ADWALL", GlobalParams.getInstallFrom());
		assertEquals("901", GlobalParams.getAdid());

		// the system tells the ad activity's receiver that the app was installed
		new PackageReceiver(new Handler(), uu.webView).onReceive(activity,
				new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.adapp")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[javascript:installEnd('901'), javascript:actEnd('901')]", scripts.subList(2, 4).toString());
		assertEquals(20, bridge.o());
		// the wall events: download started (2) and done (4), installed (6), opened (7)
		for (int i = 0; i < 100 && server.events("wallevt").size() < 4; i++) {
			Thread.sleep(100);
		}
		assertEquals(4, server.events("wallevt").size());
		assertTrue(new File(bridge.up("app.apk").getPath()).isFile());
	}
}
