package cn.ralrinor.android.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import cn.ralrinor.android.model.AdBase;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class PackageUtilsTest {
	private AdServer server;
	private Application app;
	private String url;
	private byte[] apk;

	@Before
	public void setUp() throws Exception {
		server = AdServer.start();
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's SD card
		AppInfo.setAppId("YOUR_APP_ID"); // the game's, as the uuid AppInfo keeps in a static outlives the test
		AppInfo.setAppSecret("YOUR_APP_SECRET");
		url = server.url() + "/files/app.apk";
		// The bytes the server serves, kept to compare the download byte for byte.
		apk = Files.readAllBytes(new File("stubs/data/adserver/files/app.apk").toPath());
	}

	@Test
	public void adApkIsDownloadedAndReportedComplete() throws Exception {
		AdBase ad = new AdBase();
		ad.setId("102");
		ad.setRsd("r1");
		// The APK is cached under its URL's file name, not an md5.
		File cache = FileUtils.getCacheFile(app, "app.apk");
		cache.delete();
		assertTrue(PackageUtils.needsDownload(app, url));
		// The server keeps events from every test of the run, so only a rise over this count shows
		// this download.
		int before = reported();

		PackageUtils.downloadAndInstallApk(app, ad, url);
		// Poll for up to 600 x 50 ms = 30 s.
		for (int i = 0; i < 600 && reported() == before; i++) {
			Thread.sleep(50);
		}
		// On failure, the message lists every event the server saw.
		assertTrue(server.events("evt").toString(), reported() > before);
		assertArrayEquals(apk, Files.readAllBytes(cache.toPath()));
		assertTrue(PackageUtils.isDownloadComplete(app, url));
		assertFalse(PackageUtils.isDownloadFailed(app, url));
		assertEquals("com.example.adapp", PackageUtils.getApkInfo(app, cache).get("packageName"));
	}

	/** The stand-in serves every test of the run: count the events 4 of ad 102 (one more: this download's). */
	private int reported() {
		int found = 0;
		for (String e : server.events("evt")) {
			found += e.endsWith(" 102 4") ? 1 : 0;
		}
		return found;
	}

	@Test
	public void stoppedDownloadIsResumableNotComplete() throws Exception {
		// Half of the APK, as a stopped download leaves it.
		FileOutputStream part = new FileOutputStream(FileUtils.getCacheFile(app, "app.apk"));
		part.write(Arrays.copyOf(apk, apk.length / 2));
		part.close();
		// A partial file counts as failed, not complete, and as no reason to start a fresh
		// download.
		assertTrue(PackageUtils.isDownloadFailed(app, url));
		assertFalse(PackageUtils.isDownloadComplete(app, url));
		assertFalse(PackageUtils.needsDownload(app, url));
	}
}
