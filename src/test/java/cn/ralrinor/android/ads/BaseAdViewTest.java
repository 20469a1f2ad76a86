package cn.ralrinor.android.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ExpandableListView;

import cn.ralrinor.android.AdActivity;
import cn.ralrinor.android.AdManager;
import cn.ralrinor.android.Launcher;
import cn.ralrinor.android.a.uu;
import cn.ralrinor.android.appwall.item.AppWallViewTest;
import cn.ralrinor.android.database.AdAppStatusDao;
import cn.ralrinor.android.model.AdBase;
import cn.ralrinor.android.model.AppStatus;
import cn.ralrinor.android.model.GlobalParams;
import cn.ralrinor.android.receiver.PackageReceiver;
import cn.ralrinor.android.util.DatabaseManager;
import cn.ralrinor.android.util.FileUtils;
import cn.ralrinor.android.util.LocaleStrings;
import cn.ralrinor.android.util.PackageUtils;
import cn.ralrinor.android.view.AdWebView;
import cn.ralrinor.android.view.InterstitialToolbar;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;

import standin.AdServer;

/** The ad activity's screens (A D E F H J K), started as the SDK starts them. */
@RunWith(RobolectricTestRunner.class)
public class BaseAdViewTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private AdServer server;
	private File apk;

	@Before
	public void setUp() throws Exception {
		server = AdServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the SD card downloads go to
		// Deleted so each test starts with no APK, and a length check is not met by a file left
		// from an earlier test.
		apk = FileUtils.getCacheFile(app, "app.apk");
		apk.delete();
	}

	/** The next activity started, waiting for a worker thread to start it. */
	public static Intent started() throws InterruptedException {
		// Polls up to 300 × 100 ms = 30 s and returns null if nothing starts; each call takes the
		// intent off the queue, so two calls return two different starts.
		Intent intent = null;
		for (int i = 0; i < 300 && intent == null; i++) {
			Thread.sleep(100);
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); 
		}
		return intent;
	}


	@Test
	public void aFloatingAdShowsItsPageWithTheToolbar() {
		// The "web:" prefix selects the page screen; the view loads the URL without it, as the
		// assert below shows.
		Intent intent = new Intent("A").putExtra("url", "web:http://127.0.0.1:9/page.html").putExtra("rsd", "rsd601")
				.putExtra("adid", "601").putExtra("nr", 1);
		Activity activity = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
		View content = activity.findViewById(android.R.id.content);
		AdWebView page = AppWallViewTest.find(content, AdWebView.class);
		assertEquals("http://127.0.0.1:9/page.html", shadowOf(page).getLastLoadedUrl());
		assertEquals("601", page.getAdInfo().getId());
		assertNotNull(AppWallViewTest.find(content, InterstitialToolbar.class));
	}

	@Test
	public void anInstallIsStartedAndTracked() {
		Intent intent = new Intent("F").putExtra("file", "app.apk").putExtra("install_from", "APK_INSTALL")
				.putExtra("rsd", "rsd901").putExtra("adId", "901");
		Activity activity = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
		assertEquals("APK_INSTALL", GlobalParams.getInstallFrom());
		assertEquals("901", GlobalParams.getAdid());
		Intent installer = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertTrue(installer.getData().getPath().endsWith("/app.apk"));
		boolean tracked = false;
		// Tracking means a PackageReceiver registered for ACTION_PACKAGE_ADDED.
		for (ShadowApplication.Wrapper r : shadowOf(activity.getApplication()).getRegisteredReceivers()) {
			tracked |= r.broadcastReceiver instanceof PackageReceiver && r.intentFilter.hasAction(Intent.ACTION_PACKAGE_ADDED);
		}
		assertTrue(tracked);
	}

	/** Tells the receivers the screen registered of a package event, as Android does (the activity as their context). */
	public static void broadcast(Activity screen, String action) {
		// Only receivers whose filter matches this action and the "package:" data get it, and
		// onReceive runs on the calling thread.
		Intent intent = new Intent(action, Uri.parse("package:com.example.adapp"));
		for (BroadcastReceiver r : shadowOf(screen.getApplication()).getReceiversForIntent(intent)) {
			r.onReceive(screen, intent);
		}
	}

	/** The stand-in's events of the given start in which the pattern is found, waiting for count of them. */
	private List<String> events(String start, String pattern, int count) throws InterruptedException {
		// The first round does not wait; with count 0 the loop ends after it, which is how callers
		// read the current number of matches.
		List<String> found = new ArrayList<>();
		for (int i = 0; i < 300 && found.size() < count; i++) {
			Thread.sleep(i == 0 ? 0 : 100);
			// Cleared each round, so the list holds the matches present now, not the ones gathered
			// over all rounds.
			found.clear();
			for (String e : server.events(start)) {
				if (Pattern.compile(pattern).matcher(e).find()) {
					found.add(e);
				}
			}
		}
		return found;
	}

	@Test
	public void anInstalledAdApkIsReportedAndRecorded() throws Exception {
		AdManager.init(app, "YOUR_APP_ID", "YOUR_APP_SECRET", 30, 0, 0, "channel1");
		// The "$" anchors the end, so " 102 6$" matches events ending in ad 102 and 6, not " 102
		// 60".
		int installed = events("evt", " 102 6$", 0).size(), opened = events("evt", " 102 7$", 0).size();
		AdBase ad = new AdBase();
		ad.setId("102");
		ad.setRsd("rsd102");
		PackageUtils.installApk(app, apk, ad);
		// installApk starts the install screen from another thread, so started() waits for it.
		Activity screen = Robolectric.buildActivity(AdActivity.class, started()).setup().get();
		broadcast(screen, Intent.ACTION_PACKAGE_ADDED);
		// The added package is the one awaited: the screen finishes.
		assertTrue(screen.isFinishing());
		assertEquals(installed + 1, events("evt", " 102 6$", installed + 1).size());
		assertEquals(opened + 1, events("evt", " 102 7$", opened + 1).size());
		// The DAO reads through the database this manager opens.
		DatabaseManager.getInstance(app).openDatabase();
		List<Integer> recorded = new ArrayList<>(); // the database is the SDK's one, as other tests left it
		for (Object status : new AdAppStatusDao(app).listAppStatus()) {
			recorded.add(((AppStatus) status).getAdid());
		}
		assertTrue(recorded.contains(102));
	}

	@Test
	public void aWallInstallIsCreditedOnceAndARemovalNotAtAll() throws Exception {
		AdManager.init(app, "YOUR_APP_ID", "YOUR_APP_SECRET", 30, 0, 0, "channel1");
		uu wall = new uu(app);
		wall.o(); // the wall page shows the points first (the counter starts then)
		// The points asserted below are the "20" given here.
		wall.q(apk, "key703", "703", "rsd703", "1", "20");
		ActivityController<AdActivity> screen = Robolectric.buildActivity(AdActivity.class, started()).setup();
		// another app removed while the installer shows: nothing reported or credited, the screen stays
		broadcast(screen.get(), Intent.ACTION_PACKAGE_REMOVED);
		assertFalse(screen.get().isFinishing());
		broadcast(screen.get(), Intent.ACTION_PACKAGE_ADDED);
		assertTrue(screen.get().isFinishing());
		assertEquals(20, wall.o());
		// the finished screen goes, and its receiver with it: a later change of the app credits nothing
		screen.pause().stop().destroy();
		broadcast(screen.get(), Intent.ACTION_PACKAGE_CHANGED);
		assertEquals(20, wall.o());
		// One report each, from the single install; the removal and the later change added none.
		assertEquals(1, events("wallevt", " 6 rsd703", 1).size());
		assertEquals(1, events("wallevt", " 7 rsd703", 1).size());
	}

	@Test
	public void downloadFetchesTheApkThenStartsItsInstall() throws Exception {
		Activity activity = Robolectric.buildActivity(AdActivity.class,
				new Intent("D").putExtra("url", server.url() + "/files/app.apk")).setup().get();
		assertTrue(activity.isFinishing());
		Intent install = started();
		assertEquals("F", install.getAction());
		assertEquals("app.apk", install.getStringExtra("file"));
		assertEquals("APK_INSTALL", install.getStringExtra("install_from"));
		// The whole file arrived: its length equals the file the server serves.
		assertEquals(new File("stubs/data/adserver/files/app.apk").length(), apk.length());
	}

	@Test
	public void webPagesShowTheWallUrlAndTheMusicList() throws Exception {
		// "E" as a "wal:" click starts it
		Activity wall = Robolectric.buildActivity(AdActivity2.class, new Intent(app, AdActivity2.class).setAction("E")
				.putExtra("url", server.url() + "/files/page.html").putExtra("adid", "603")).setup().get();
		View content = wall.findViewById(android.R.id.content);
		assertEquals(server.url() + "/files/page.html", shadowOf(AppWallViewTest.find(content, AdWebView.class)).getLastLoadedUrl());
		assertNotNull(AppWallViewTest.find(content, InterstitialToolbar.class));
		// "H": the launcher opens the server's music list
		AdManager.init(app, "YOUR_APP_ID", "YOUR_APP_SECRET", 30, 0, 0, "channel1");
		Launcher.launch(app, "");
		Intent music = started();
		assertEquals("H", music.getAction());
		assertTrue(music.getStringExtra("url").startsWith(server.url() + AdServer.API + "musiclist?"));
		content = Robolectric.buildActivity(AdActivity.class, music).setup().get().findViewById(android.R.id.content);
		assertEquals(music.getStringExtra("url"), shadowOf(AppWallViewTest.find(content, AdWebView.class)).getLastLoadedUrl());
	}

	@Test
	public void downloadManagerOffersAStoppedDownloadAgainAndInstallsIt() throws Exception {
		// a download cut off halfway: half the file, and its record in the download list
		byte[] bytes = Files.readAllBytes(new File("stubs/data/adserver/files/app.apk").toPath());
		// Half the bytes on disk, as a cut-off download leaves them.
		Files.write(apk.toPath(), Arrays.copyOf(bytes, bytes.length / 2));
		// The record is name#url#path#total#rsd#adid; total is the full length, so the row shows
		// half of it, bytes.length / 2, as its progress.
		app.getSharedPreferences(FileUtils.DOWNLOAD_PREFS, 0).edit().putString("app.apk", "app.apk#" + server.url()
				+ "/files/app.apk#" + apk.getPath() + "#" + bytes.length + "#rsd902#902").commit();
		Activity activity = Robolectric.buildActivity(AdActivity.class, AdActivity2.createIntent(app).setAction("J"))
				.setup().get();
		ExpandableListView list = AppWallViewTest.find(activity.findViewById(android.R.id.content), ExpandableListView.class);
		// Row 0 is the group header (its "titel" is read below), row 1 the stopped download.
		Map<?, ?> item = (Map<?, ?>) list.getAdapter().getItem(1);
		assertEquals(LocaleStrings.getString("stop_download") + "app.apk", item.get("APKNAME"));
		assertEquals(String.valueOf(bytes.length / 2), item.get("APKPRO"));
		// reading the progress leaves the file closed (the descriptors of this process, on Linux)
		File[] fds = new File("/proc/self/fd").listFiles();
		for (File fd : fds) {
			assertFalse(apk.getCanonicalPath().equals(fd.getCanonicalPath()));
		}
		// long press, then "download again" in the context menu
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		ContextMenuBuilder menu = new ContextMenuBuilder(activity);
		list.createContextMenu(menu);
		assertEquals(LocaleStrings.getString("download_again"), menu.getItem(0).getTitle());
		menu.performItemAction(menu.getItem(0), 0);
		Intent install = started();
		assertEquals("F", install.getAction());
		assertEquals("902", install.getStringExtra("adId"));
		// The file is complete again, byte for byte.
		assertArrayEquals(bytes, Files.readAllBytes(apk.toPath()));
		// the list empties and stops refreshing
		String empty = LocaleStrings.getString("downloading") + "(0)";
		// The list refreshes through posts to the main looper, so each round idles it until the
		// header counts no downloads.
		for (int i = 0; i < 300 && !empty.equals(((Map<?, ?>) list.getAdapter().getItem(0)).get("titel")); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(empty, ((Map<?, ?>) list.getAdapter().getItem(0)).get("titel"));
	}

	@Test
	public void imageShareSendsThePhotoOrThePickedImageWithThePagesText() throws Exception {
		// The share screen "K" is started from a worker thread, so started() waits for it.
		new uu(app).uf(Intent.ACTION_SEND, "image/*", "look", "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", null);
		Intent share = started();
		assertEquals("K", share.getAction());
		// the camera (request 0) writes the photo that is shared; below target R, Android would have the
		// media scanner (none here) turn the camera's file address into a content one
		app.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.R;
		Activity activity = Robolectric.buildActivity(AdActivity.class, share).setup().get();
		// Item 0 of the chooser dialog is the camera, item 1 the gallery.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// No data comes back: the photo is at the EXTRA_OUTPUT the screen gave the camera, and
		// that is the URI shared.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.tencent.mm.ui.tools.ShareImgUI", sent.getComponent().getClassName());
		assertEquals("look", sent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), sent.getParcelableExtra(Intent.EXTRA_STREAM));
		// or the gallery (request 1) gives the image
		activity = Robolectric.buildActivity(AdActivity.class, share).setup().get();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri image = Uri.parse("content://media/external/images/media/7");
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
		assertEquals(image, shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
