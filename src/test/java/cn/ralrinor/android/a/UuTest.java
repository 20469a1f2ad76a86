package cn.ralrinor.android.a;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import cn.ralrinor.android.AdManager;
import cn.ralrinor.android.http.AdManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AdServer;

/** The page's calls on "AduuJS", made as the page makes them. */
@RunWith(RobolectricTestRunner.class)
public class UuTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final WebView page = new WebView(activity);

	@Test
	public void checkIsTrueForTheApiNamesOnly() {
		uu bridge = new uu(activity, page);
		for (String name : new String[] { "check", "downloadApkAndInstallApk", "isInstalledApp", "isInstalledApp2", "copy",
				"followWx", "getImei", "queryUserLocalCent", "actEnd" }) {
			// The name is the message, so a failure says which name was refused.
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
		// Version 1 and "1.0" are the values the later checks compare against.
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		shadowOf(activity.getPackageManager()).installPackage(info);
		assertTrue(bridge.t("com.example.adapp"));
		assertTrue(bridge.oi("com.example.adapp", 1, "1.0"));
		assertFalse(bridge.oi("com.example.adapp", 2, "2.0"));
		assertTrue(bridge.u("com.example.adapp", 2, "2.0"));
		// com.example.other is never installed in this test.
		assertEquals("com.example.adapp,1;com.example.other,0;", bridge.si("com.example.adapp,1,1.0;com.example.other,1,1.0"));
	}

	@Test
	public void localPointsAreAddedSubtractedAndKept() {
		uu bridge = new uu(activity, page);
		assertEquals(0, bridge.o());
		assertTrue(bridge.b(15));
		assertTrue(bridge.n(5));
		// 15 − 5 = 10, read through a new instance, so the value outlives the first one.
		assertEquals(10, new uu(activity).o());
	}

	@Test
	public void onlinePointsAreKeptByTheServerAndNotOverdrawn() throws Exception {
		AdServer.start();
		AdManager.init(activity, "YOUR_APP_ID", "YOUR_APP_SECRET", 30, 0, 0, "channel1");
		AdManager2.getInstance(activity).init(); // registered, as the SDK is before its pages show
		uu bridge = new uu(activity, page);
		// Figures are relative to the starting value, which need not be zero.
		long before = Long.parseLong(bridge.yi());
		assertEquals(String.valueOf(before + 15), bridge.yg(15));
		assertEquals(String.valueOf(before + 10), bridge.yh(5));
		// Asking for before + 11 when before + 10 is held leaves the total unchanged; e.g. 0 → 15
		// → 10, then 11 is refused and 10 stays.
		assertEquals(String.valueOf(before + 10), bridge.yh(before + 11));
		assertEquals(String.valueOf(before + 10), new uu(activity).yi());
	}
}
