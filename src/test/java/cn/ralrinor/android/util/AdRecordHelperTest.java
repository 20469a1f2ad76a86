package cn.ralrinor.android.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;

import cn.ralrinor.android.AdActivity;
import cn.ralrinor.android.ads.BaseAdViewTest;
import cn.ralrinor.android.model.AdBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdRecordHelperTest {

	@Test
	public void anAdAppDownloadedAndInstalledThroughTheSdkIsRecordedForTheNextRequest() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		AdServer server = AdServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// An old file would be resumed at its length, so it is removed to download from the start.
		FileUtils.getCacheFile(context, "app.apk").delete();
		AdBase ad = new AdBase();
		ad.setId("107");
		ad.setRsd("rsd107");
		PackageUtils.downloadAndInstallApk(context, ad, server.url() + "/files/app.apk");
		// The install screen is built from the intent that the download started.
		Activity screen = Robolectric.buildActivity(AdActivity.class, BaseAdViewTest.started()).setup().get();

		// the user installs the app: the system knows it, then tells the install screen
		PackageInfo app = new PackageInfo();
		app.packageName = "com.example.adapp";
		app.versionCode = 3;
		app.versionName = "1.2";
		// The package manager must know the package before the broadcast, because the version code
		// and name come from there.
		shadowOf(context.getPackageManager()).installPackage(app);
		BaseAdViewTest.broadcast(screen, Intent.ACTION_PACKAGE_ADDED);
		// One record: ad id, package, version code, version name and a last field, ended by ";".
		assertEquals("107,com.example.adapp,3,1.2,2;", AdRecordHelper.getRecordsSummary(context));
	}
}
