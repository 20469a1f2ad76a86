package cn.ralrinor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cn.ralrinor.android.banner.AdImageView;
import cn.ralrinor.android.banner.InterstitialAppDetailView;
import cn.ralrinor.android.banner.ImageTextView;
import cn.ralrinor.android.banner.InterstitialAppAdContainer;
import cn.ralrinor.android.model.AdBase;
import cn.ralrinor.android.model.AdDetail;
import cn.ralrinor.android.model.NativeAd;
import cn.ralrinor.android.util.AppInfo;
import cn.ralrinor.android.view.ScreenAdLayout;
import cn.ralrinor.android.view.AdWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.AdServer;

/** The game's interstitial (FashionGuess's calls) and the screen ad, on the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
	private AdServer server;
	private Activity activity;
	private final List<String> calls = new ArrayList<String>();
	/**
	 * One recorder for all tests; each test clears calls when it needs a fresh sequence.
	 */
	private final AdListener listener = AdViewTest.recorder(calls);

	@Before
	public void setUp() throws Exception {
		server = AdServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdManager.init(activity, "YOUR_APP_ID", "YOUR_APP_SECRET", 30, 0, 0, "channel1");
	}

	/** Loads until the server's native (not app) interstitial is the cached one. */
	private InterstitialAd loadNativeAd() throws InterruptedException {
		InterstitialAd ad = new InterstitialAd(activity, InterstitialSize.SIZE_300X250, 0, 0);
		ad.setInterstitialAdListener(listener);
		// The server's interstitials take turns, so two loads are enough; a stored spos of "4"
		// marks the native one.
		for (int i = 0; i < 2; i++) {
			calls.clear();
			ad.loadInterstitialAd();
			AdViewTest.runUntil(() -> !calls.isEmpty());
			if ("4".equals(activity.getSharedPreferences("InterstitialAd", 0).getString("spos", ""))) {
				break;
			}
		}
		return ad;
	}

	/** The ad activity the SDK started from a worker thread, run to its screen. */
	private Activity started(String action) throws InterruptedException {
		// The start comes from a worker thread: peek without taking the intent until it appears.
		AdViewTest.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(action, intent.getAction());
		assertEquals(AdActivity.class.getName(), intent.getComponent().getClassName());
		// Robolectric does not run started activities, so the screen is built from the intent
		// here.
		return Robolectric.buildActivity(AdActivity.class, intent).setup().get();
	}

	@Test
	public void loadThenShowPresentsTheAdReportsItAndDismissesOnClose() throws Exception {
		InterstitialAd ad = loadNativeAd();
		assertEquals("success", calls.get(0));
		assertTrue(ad.isInterstitialAdReady());
		calls.clear();
		ad.showInterstitialAd();
		Activity screen = started("I");
		assertEquals("present", calls.get(0));
		// The content view sits in a frame and then a border; the indexes follow that nesting.
		ViewGroup frame = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup border = (ViewGroup) frame.getChildAt(0);
		assertTrue(border.getChildAt(0) instanceof cn.ralrinor.android.view.InterstitialContentView);
		String shown = "shw " + AppInfo.getUuid(activity) + " 401";
		AdViewTest.runUntil(() -> server.events("shw").contains(shown));
		assertTrue(server.events("shw").contains(shown));

		// the close button comes after 3 s
		assertEquals(1, border.getChildCount());
		// Unlike runUntil, this advances the looper clock, so the delayed close button is added.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		View close = border.getChildAt(1);
		close.performClick();
		assertTrue(screen.isFinishing());
		assertEquals("dismiss", calls.get(calls.size() - 1));
	}

	@Test
	public void screenAdShowsItsImageWithDotsThenFinishes() throws Exception {
		SreenAdManager.loadScreenAd(activity, listener);
		Activity screen = started("G");
		assertEquals("success", calls.get(0));
		assertEquals("present", calls.get(1));
		ScreenAdLayout layout = (ScreenAdLayout) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(layout.getChildCount() >= 2);
		// the window manager shows the window (Robolectric leaves app windows hidden): the dots start
		ReflectionHelpers.callInstanceMethod(screen.getWindow().getDecorView().getViewRootImpl(),
				"dispatchAppVisibility", ClassParameter.from(boolean.class, true));
		AdViewTest.runUntil(screen::isFinishing);
		assertTrue(screen.isFinishing());
		assertEquals("dismiss", calls.get(calls.size() - 1));
		// Must be cleared again, or a later screen-ad load would find a request still running.
		assertFalse(SreenAdManager.isRequesting);
	}

	/** The ad activity "I" as showAd starts it, for the given ad and size: the content view it shows. */
	private View contentFor(AdBase ad, InterstitialSize size) {
		// Extras as showAd passes them; width and height stay 300×250 even when the size name is
		// FULL_SCREEN.
		Intent intent = new Intent(activity, AdActivity.class).setAction("I").putExtra("AD", ad)
				.putExtra("width", 300).putExtra("height", 250).putExtra("size", size.name())
				.putExtra("borderType", BorderType.White.name());
		Activity screen = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
		ViewGroup frame = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		// Frame, then border, then the content view holder, then the view under test.
		return ((ViewGroup) ((ViewGroup) frame.getChildAt(0)).getChildAt(0)).getChildAt(0);
	}

	private static NativeAd nativeAd(String smode) {
		NativeAd ad = new NativeAd();
		ad.setId("401");
		ad.setRsd("rsd401");
		ad.setSmode(smode);
		ad.setTitle("title");
		// The image and page are never waited for; only the chosen view class is checked.
		ad.setSpos2("http://127.0.0.1:1/p.png");
		ad.setUrl("http://127.0.0.1:1/page.html");
		return ad;
	}

	@Test
	public void eachShowModeGetsItsContentView() {
		// Show modes 1, 2 and 3 map to image-and-text, image and web views.
		assertTrue(contentFor(nativeAd("1"), InterstitialSize.SIZE_300X250) instanceof ImageTextView);
		assertTrue(contentFor(nativeAd("2"), InterstitialSize.SIZE_300X250) instanceof AdImageView);
		assertTrue(contentFor(nativeAd("3"), InterstitialSize.SIZE_300X250) instanceof AdWebView);
		AdDetail app = new AdDetail();
		app.setId("402");
		app.setRsd("rsd402");
		app.setSmode("0");
		app.setMoreApp("0");
		app.setAppName("Ad App");
		app.setIcon("http://127.0.0.1:1/icon.png");
		app.setDown("http://127.0.0.1:1/app.apk");
		// For an app ad the size decides: full screen gets the detail view, 300×250 the container,
		// whether moreApp is "0" or unset.
		assertTrue(contentFor(app, InterstitialSize.FULL_SCREEN) instanceof InterstitialAppDetailView);
		assertTrue(contentFor(app, InterstitialSize.SIZE_300X250) instanceof InterstitialAppAdContainer);
		app.setMoreApp(null); // no "moreapp": the plain layout
		assertTrue(contentFor(app, InterstitialSize.SIZE_300X250) instanceof InterstitialAppAdContainer);
	}

	@Test
	public void anAdForAnAppAlreadyInstalledFailsWithMinusOne() throws Exception {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.adapp";
		shadowOf(activity.getPackageManager()).installPackage(installed);
		InterstitialAd ad = new InterstitialAd(activity, InterstitialSize.SIZE_300X250, 0, 0);
		ad.setInterstitialAdListener(listener);
		// the server's interstitials take turns: the app ad comes within two loads
		for (int i = 0; i < 2 && !calls.contains("fail -1"); i++) {
			// Taken before each load so that load's own callback is awaited.
			int seen = calls.size();
			ad.loadInterstitialAd();
			AdViewTest.runUntil(() -> calls.size() > seen);
		}
		assertTrue(calls.contains("fail -1"));
	}
}
