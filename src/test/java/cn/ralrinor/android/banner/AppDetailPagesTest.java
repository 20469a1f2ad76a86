package cn.ralrinor.android.banner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.ralrinor.android.AdActivity;
import cn.ralrinor.android.AdListener;
import cn.ralrinor.android.AdManager;
import cn.ralrinor.android.AdView;
import cn.ralrinor.android.AdViewTest;
import cn.ralrinor.android.InterstitialAd;
import cn.ralrinor.android.InterstitialSize;
import cn.ralrinor.android.appwall.data.AppIconItem;
import cn.ralrinor.android.appwall.item.ScreenshotViewer;
import cn.ralrinor.android.appwall.item.AppWallViewTest;
import cn.ralrinor.android.appwall.widget.AppGalleryView;
import cn.ralrinor.android.util.AppInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import standin.AdServer;

/** The app detail pages of the banner area, reached as the program reaches them, on the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class AppDetailPagesTest {
	private AdServer server;
	private Activity host;

	@Before
	public void setUp() throws Exception {
		server = AdServer.start();
		host = Robolectric.buildActivity(Activity.class).setup().get();
		// The same app id and secret that the other tests put back in AppInfo when they finish.
		AdManager.init(host, "YOUR_APP_ID", "YOUR_APP_SECRET", 30, 0, 0, "channel1");
	}


	/** The ad activity for the intent that the last tap started. */
	private Activity started(String action) {
		// Takes the intent off the queue, so each call returns the next started activity; with
		// none started it is null and getAction throws.
		Intent intent = shadowOf(host.getApplication()).getNextStartedActivity();
		assertEquals(action, intent.getAction());
		// The intent is replayed into a real AdActivity so that the page it builds can be searched
		// for.
		return Robolectric.buildActivity(AdActivity.class, intent).setup().get();
	}

	@Test
	public void bannerAppOpensItsDetailWhoseScreenshotsOpenTheViewer() throws Exception {
		AdView adView = new AdView(host);
		// One entry per answer, success or fail, so the list's size is the number of finished
		// fetches.
		final List<String> fetched = new ArrayList<String>();
		adView.setAdViewListener(new AdListener() {
			public void onReceiveSuccess() {
				fetched.add("success");
			}

			public void onReceiveFail(int code) {
				fetched.add("fail");
			}

			public void onAdSwitch() {
			}

			public void onPresentScreen() {
			}

			public void onDismissScreen() {
			}
		});
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
		host.addContentView(adView, new ViewGroup.LayoutParams(-1, -2));
		// The server's banners take turns (where an earlier test left them): the app banner comes within
		// two. Each round waits for its own fetch, not only for a banner from before.
		for (int i = 0; i < 3 && AppWallViewTest.find(adView, BannerView.class) == null; i++) {
			// Moves the main looper's clock 30 s on, so a timed fetch that is due can run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
			// Up to 400 × 50 ms = 20 s for round i's answer: a size above i means i + 1 answers
			// have come.
			for (int j = 0; j < 400 && fetched.size() <= i; j++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		AppWallViewTest.find(adView, BannerView.class).performClick();
		// The detail page is looked up in the activity the banner tap started with action "U".
		BannerAppDetailView page = AppWallViewTest.find(started("U").getWindow().getDecorView(), BannerAppDetailView.class);
		assertEquals("com.example.adapp", page.adInfo.getPname());
		// The report goes out on another thread, so it is polled for, not read at once.
		AppWallViewTest.waitFor(() -> server.events("evt").contains("evt " + AppInfo.getUuid(host) + " 102 70"));
		// Its screenshots, then a tap on the second opens the viewer "T" there.
		AppWallViewTest.waitFor(() -> page.galleryHolder.gallery.getAdapter() != null);
		assertEquals(2, page.galleryHolder.gallery.getAdapter().getCount());
		// Position 1 is the second screenshot; the id passed matches it.
		page.galleryHolder.gallery.performItemClick(null, 1, 1);
		Activity viewer = started("T");
		ScreenshotViewer images = AppWallViewTest.find(viewer.getWindow().getDecorView(), ScreenshotViewer.class);
		assertEquals(2, images.gallery.getAdapter().getCount());
		// The viewer opens at the screenshot that was tapped.
		assertEquals(1, images.gallery.getSelectedItemPosition());
		String shot = server.url() + "/files/shot.png";
		// Both screenshots point to one file, so the extra holds its url twice.
		assertArrayEquals(new String[] { shot, shot }, viewer.getIntent().getStringArrayExtra("Images"));
	}

	/** The server's app interstitial (it takes turns with its image one), loaded and shown at this size. */
	private Activity showAppInterstitial(InterstitialSize size) throws Exception {
		final List<String> calls = new ArrayList<String>();
		InterstitialAd ad = new InterstitialAd(host, size, 0, 0);
		ad.setInterstitialAdListener(AdViewTest.recorder(calls));
		// The server alternates its two interstitials, so two loads at most reach the one whose
		// saved spos is "5".
		for (int i = 0; i < 2 && !"5".equals(host.getSharedPreferences("InterstitialAd", 0).getString("spos", "")); i++) {
			// Cleared so that the wait below sees this load's callback, not the one before.
			calls.clear();
			ad.loadInterstitialAd();
			AppWallViewTest.waitFor(() -> !calls.isEmpty());
		}
		ad.showInterstitialAd();
		// Peeks without taking the intent off the queue, so started() still gets it.
		AppWallViewTest.waitFor(() -> shadowOf(host.getApplication()).peekNextStartedActivity() != null);
		return started("I");
	}

	@Test
	public void appInterstitialsShowRelatedAppsThatDownloadOnTap() throws Exception {
		// The taps below download, and they do it with external storage reported mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Half screen: the strip of related-app icons (wallrelatlist for ad 402: all wall apps).
		Activity screen = showAppInterstitial(InterstitialSize.SIZE_300X250);
		AppGalleryView strip = AppWallViewTest.find(screen.getWindow().getDecorView(), AppGalleryView.class);
		AppWallViewTest.waitFor(() -> strip.getAdapter() != null);
		assertEquals(6, strip.getAdapter().getCount());
		assertEquals("Wall app 2", ((AppIconItem) strip.getAdapter().getItem(1)).getTitle());
		// Taps the second icon, "Wall app 2".
		strip.performItemClick(null, 1, 1);
		String uuid = AppInfo.getUuid(host);
		AppWallViewTest.waitFor(() -> server.events("evt").contains("evt " + uuid + " 902 1"));
		AppWallViewTest.waitFor(() -> shadowOf(host.getApplication()).peekNextStartedActivity() != null);
		// Taking this intent off the queue lets the next show's wait find the interstitial, not
		// this one.
		assertEquals("F", shadowOf(host.getApplication()).getNextStartedActivity().getAction());
		// Full screen: InterstitialAppDetailView's related grid, whose tap also downloads (event 1).
		screen = showAppInterstitial(InterstitialSize.FULL_SCREEN);
		// The grid is looked for inside InterstitialAppDetailView only.
		GridView grid = AppWallViewTest.find(AppWallViewTest.find(screen.getWindow().getDecorView(), InterstitialAppDetailView.class), GridView.class);
		AppWallViewTest.waitFor(() -> grid.getAdapter() != null);
		assertEquals(6, grid.getAdapter().getCount());
		grid.performItemClick(null, 2, 2);
		AppWallViewTest.waitFor(() -> server.events("evt").contains("evt " + uuid + " 903 1"));
	}
}
