package cn.ralrinor.android.a;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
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

/** The page's calls on "AduuJS", made as the page makes them. */
@RunWith(RobolectricTestRunner.class)
public class UuTest {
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
	public void checkIsTrueForTheApiNamesOnly() {
		uu bridge = new uu(activity, page);
		for (String name : new String[] { "check", "downloadApkAndInstallApk", "isInstalledApp", "isInstalledApp2", "copy",
				"followWx", "getImei", "queryUserLocalCent", "actEnd" }) {
			assertTrue(name, bridge.ul(name));
		}
		assertFalse(bridge.ul("uninstallApp"));
	}

	@Test
	public void anInstalledAppIsReportedSo() {
		uu bridge = new uu(activity, page);
		assertFalse(bridge.t("com.example.adapp"));
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.adapp";
		info.versionCode = 1;
		info.versionName = "1.0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		shadowOf(activity.getPackageManager()).installPackage(info);
		assertTrue(bridge.t("com.example.adapp"));
		assertTrue(bridge.oi("com.example.adapp", 1, "1.0"));
		assertFalse(bridge.oi("com.example.adapp", 2, "2.0"));
		assertTrue(bridge.u("com.example.adapp", 2, "2.0"));
		assertEquals("com.example.adapp,1;com.example.other,0;", bridge.si("com.example.adapp,1,1.0;com.example.other,1,1.0"));
	}

	@Test
	public void localPointsAreAddedSubtractedAndKept() {
		uu bridge = new uu(activity, page);
		assertEquals(0, bridge.o());
		assertTrue(bridge.b(15));
		assertTrue(bridge.n(5));
		assertEquals(10, new uu(activity).o());
	}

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
