package cn.ralrinor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.ralrinor.android.ad.AdClickListenerTest;
import cn.ralrinor.android.banner.BannerView;
import cn.ralrinor.android.http.AdManager2Test;
import cn.ralrinor.android.http.JsonParser;
import cn.ralrinor.android.util.AppInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AdServer;

/** The game's banner (FashionGuess.InitDuoMeng's calls) on the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class AdViewTest {
	private AdServer server;
	private Activity activity;
	/**
	 * Filled by recorder() in the order the SDK calls it; assertions compare the whole list as a
	 * string.
	 */
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		server = AdServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** A listener that writes each call into calls ("success", "fail <code>", "switch", "present", "dismiss"). */
	public static AdListener recorder(final List<String> calls) {
		// Shared with InterstitialAdTest so both record the same words.
		return new AdListener() {
			public void onReceiveSuccess() {
				calls.add("success");
			}

			public void onReceiveFail(int code) {
				calls.add("fail " + code);
			}

			public void onAdSwitch() {
				calls.add("switch");
			}

			public void onPresentScreen() {
				calls.add("present");
			}

			public void onDismissScreen() {
				calls.add("dismiss");
			}
		};
	}

	/** As InitDuoMeng: init, a styled banner in a container at the bottom, shown (ShowBannerAdv). */
	private AdView showBanner() {
		// Runs on every call; the interval of 30 is what nextInterval() advances by.
		AdManager.init(activity, "YOUR_APP_ID", "YOUR_APP_SECRET", 30, 0, 0, "channel1");
		AdView adView = new AdView(activity);
		adView.setTextColor(0x36791);
		adView.setBannerSize(AdViewSize.FIT_SCREEN);
		adView.setBackgroundTransparent(100);
		adView.setCloseable(true);
		adView.setAdViewListener(recorder(calls));
		RelativeLayout container = new RelativeLayout(activity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		activity.addContentView(container, params);
		// The banner gets its own copy of the params rather than sharing the container's object.
		container.addView(adView, new RelativeLayout.LayoutParams(params));
		return adView;
	}

	/** Runs the main looper (its clock standing) while the SDK's threads work, until done or 30 s. */
	static void runUntil(BooleanSupplier done) throws InterruptedException {
		// idle() runs what is due without moving the looper clock, so no timed refresh fires while
		// waiting; at most 300 × 100 ms = 30 s.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		// One last pass for callbacks posted during the final sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void nextInterval() {
		// Moves the clock by exactly the 30 s interval given to init, so one scheduled refresh
		// becomes due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
	}

	private void untilShown() throws InterruptedException {
		runUntil(() -> calls.contains("success"));
	}

	@Test
	public void initThenBannerShowsAnAdAndReportsIt() throws Exception {
		AdView adView = showBanner();
		assertEquals("YOUR_APP_ID", AppInfo.getAppId(activity));
		assertEquals(30, AppInfo.getInterval(activity));
		untilShown();
		assertEquals("[success]", calls.toString());
		assertTrue(adView.getChildCount() > 0);
		// The show report the server should log: "shw", the user's uuid, the ad id.
		String shown = "shw " + AppInfo.getUuid(activity) + " " + adView.adData.getId();
		// The report is sent after the success callback, so it is waited for separately.
		runUntil(() -> server.events("shw").contains(shown));
		assertTrue(server.events("shw").contains(shown));
	}

	@Test
	public void anAppBannerWithoutMoreAppsShowsThePlainLayout() {
		String json = "{\"c\":\"0\",\"id\":\"102\",\"rsd\":\"rsd102\",\"spos\":\"5\",\"smode\":\"0\",\"o\":\"dow:"
				+ server.url() + "/files/app.apk\",\"appName\":\"Ad App\",\"simpleMemo\":\"An app\"}";
		assertTrue(AdClickListenerTest.render(activity, JsonParser.parseBannerAd(json)) instanceof BannerView);
	}

	@Test
	public void refreshIntervalSwitchesAds() throws Exception {
		AdView adView = showBanner();
		untilShown();
		View first = adView.getChildAt(0);
		String firstId = adView.adData.getId();
		calls.clear();
		nextInterval();
		untilShown();
		assertEquals("[switch, success]", calls.toString());
		assertFalse(firstId.equals(adView.adData.getId()));
		// After the switch, the old ad's view must be detached from the banner.
		assertTrue(first.getParent() == null);
	}

	@Test
	public void noAdGivesReceiveFail() throws Exception {
		// A new install with a uuid the server never issued: the server has no ad for it, and the
		// failure code is expected to be 0.
		AdManager2Test.newInstall(activity);
		AppInfo.setUuid(activity, "not-issued-by-the-server");
		try {
			AdView adView = showBanner();
			runUntil(() -> !calls.isEmpty());
			assertEquals("[fail 0]", calls.toString());
			assertEquals(0, adView.getChildCount());
		} finally {
			// Reset again so later tests do not inherit the unknown uuid.
			AdManager2Test.newInstall(activity);
		}
	}

	@Test
	public void closeableBannerClosesForGood() throws Exception {
		AdView adView = showBanner();
		untilShown();
		// The close button is taken as the banner's last child.
		View close = adView.getChildAt(adView.getChildCount() - 1);
		assertTrue(close.performClick());
		assertEquals(View.GONE, adView.getVisibility());
		// only ad requests count: the show report of the ad may still be on its way
		int requests = Collections.frequency(new ArrayList<>(server.requests), AdServer.API + "req");
		nextInterval();
		// Gives a request set off by the elapsed interval time to reach the server before counting
		// again.
		Thread.sleep(500);
		assertEquals(requests, Collections.frequency(new ArrayList<>(server.requests), AdServer.API + "req"));
	}

	@Test
	public void bannerWaitsWhileTheScreenIsOff() throws Exception {
		// "power" is Context.POWER_SERVICE.
		shadowOf((PowerManager) activity.getSystemService("power")).setIsInteractive(false);
		// a new user (this test's preferences are new): earlier tests' late show reports are not its
		AdManager2Test.newInstall(activity);
		// Only requests after this index belong to this test.
		int requests = server.requests.size();
		AdView adView = showBanner();
		// two fetches while the screen is off: the server's text ad and its app ad
		for (int i = 0; i < 2; i++) {
			// A per-pass copy, so the lambda can read the count.
			int fetches = i + 1;
			if (i > 0) {
				nextInterval();
			}
			runUntil(() -> {
				List<String> seen = new ArrayList<>(server.requests);
				return Collections.frequency(seen.subList(requests, seen.size()), AdServer.API + "req") >= fetches;
			});
		}
		// Leaves time for late responses to be handled, so "nothing shown" is not checked too
		// early.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(calls.contains("success"));
		assertEquals(0, adView.getChildCount());
		// The trailing space matches this uuid exactly, not a longer one that begins with it.
		assertEquals(0, server.events("shw " + AppInfo.getUuid(activity) + " ").size());
		shadowOf((PowerManager) activity.getSystemService("power")).setIsInteractive(true);
		// Once the screen is on, the next interval's fetch is expected to show.
		nextInterval();
		untilShown();
		assertTrue(adView.getChildCount() > 0);
	}
}
