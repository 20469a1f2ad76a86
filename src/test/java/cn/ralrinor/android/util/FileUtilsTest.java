package cn.ralrinor.android.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
	private Context context;
	private String files;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		files = AdServer.start().url() + "/files/";
	}

	@Test
	public void resumedDownloadContinuesAtFileLengthAndFinishedOneLeavesTheLists() throws Exception {
		// The same bytes the server sends, read from the working directory.
		byte[] apk = Files.readAllBytes(new File("stubs/data/adserver/files/app.apk").toPath());
		File dest = FileUtils.getCacheFile(context, "app.apk");
		FileOutputStream part = new FileOutputStream(dest);
		part.write(new byte[100]); // what an earlier, stopped run left (marked as zeros)
		part.close();

		// The download resumes at byte 100, so the zeros stay and the rest matches the APK from
		// offset 100.
		assertEquals(dest, FileUtils.downloadResumable(context, files + "app.apk", dest, "rsd1", "7"));
		byte[] got = Files.readAllBytes(dest.toPath());
		assertArrayEquals(new byte[100], Arrays.copyOf(got, 100));
		assertArrayEquals(Arrays.copyOfRange(apk, 100, apk.length), Arrays.copyOfRange(got, 100, got.length));
		// A finished download leaves no record in memory or in the preferences.
		assertFalse(FileUtils.downloadRecords.containsKey("app.apk"));
		assertTrue(context.getSharedPreferences(FileUtils.DOWNLOAD_PREFS, 0).getAll().isEmpty());

		File missing = FileUtils.getCacheFile(context, "none.apk");
		// A missing file gives null and leaves no record.
		assertNull(FileUtils.downloadResumable(context, files + "none.apk", missing, "rsd1", "8"));
		assertFalse(FileUtils.downloadRecords.containsKey("none.apk"));
	}

	@Test
	public void unzippedPageIsFoundByItsAbsolutePath() throws Exception {
		File zip = FileUtils.getCacheFile(context, "page.zip");
		assertTrue(FileUtils.downloadFile(context, files + "page.zip", zip));
		FileUtils.unzip(zip, zip.getParent() + "/page/");
		String[] pages = FileUtils.listFilesWithSuffix(zip.getParent() + "/page/", ".html");
		assertEquals(1, pages.length);
		assertEquals(new File(zip.getParent(), "page/index.html").getAbsolutePath(), pages[0]);

		File missing = FileUtils.getCacheFile(context, "none.zip");
		assertFalse(FileUtils.downloadFile(context, files + "none.zip", missing));
		// A failed download leaves no file behind.
		assertFalse(missing.exists());
	}

	@Test
	public void cacheCleanerDeletesOldFilesAtMostOnceADay() throws Exception {
		// 16 days old: old enough for the cleaner to delete, while the fresh file stays.
		long old = System.currentTimeMillis() - 16L * 24 * 60 * 60 * 1000;
		File stale = touch("stale.png", old);
		File fresh = touch("fresh.png", System.currentTimeMillis());
		// a cleaner an earlier test's CacheCleanerTask started (on its own folder) would make this one return at once
		for (int i = 0; i < 200 && CacheCleanerThread.running; i++) {
			Thread.sleep(50);
		}
		FileUtils.startBackgroundTask(context);
		// The cleaner runs on its own thread; up to 20 s for it to delete the file.
		for (int i = 0; i < 400 && stale.exists(); i++) {
			Thread.sleep(50);
		}
		assertFalse(stale.exists());
		assertTrue(fresh.exists());

		File later = touch("later.png", old);
		// Run on this thread; a clean already ran today, so the old file is kept.
		new CacheCleanerThread(context).run();
		assertTrue(later.exists());
	}

	private File touch(String name, long time) throws Exception {
		File f = FileUtils.getCacheFile(context, name);
		new FileOutputStream(f).close();
		// The cleaner goes by this time, not by when the file was written.
		f.setLastModified(time);
		return f;
	}
}
