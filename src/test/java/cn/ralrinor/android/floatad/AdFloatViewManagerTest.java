package cn.ralrinor.android.floatad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import cn.ralrinor.android.AdActivity;
import cn.ralrinor.android.AdListener;
import cn.ralrinor.android.AdViewTest;
import cn.ralrinor.android.InterstitialSize;
import cn.ralrinor.android.floatad.ui.FloatAdView;
import cn.ralrinor.android.http.AdManager2Test;
import cn.ralrinor.android.util.AppInfo;
import cn.ralrinor.android.util.DeviceInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.AdServer;

/** The float ad from AdFloatViewManager.showAdFloatView on the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class AdFloatViewManagerTest {
	private AdServer server;
	private Application app;
	private AdFloatViewManager manager;
	/**
	 * The SDK's threads add to it while the test thread reads it.
	 */
	private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	private final AdListener listener = AdViewTest.recorder(calls);

	@Before
	public void setUp() throws Exception {
		server = AdServer.start();
		app = RuntimeEnvironment.getApplication();
		// granted at install to an app of this target SDK
		shadowOf(app).grantPermissions(Manifest.permission.SYSTEM_ALERT_WINDOW);
		AppInfo.setAppId("app-float");
		AppInfo.setAppSecret("secret");
		// a new install: a uuid of its own, so the server's float ads come in their order (web page, then APK)
		AdManager2Test.newInstall(app);
		// an ad screen an earlier test left open (never destroyed) keeps its static state 3, and the
		// float ad fetches nothing while the ad activity shows
		AdActivity.state = 0;
		// A singleton shared by all tests; tearDown removes its overlay, because show() expects
		// exactly one.
		manager = AdFloatViewManager.getInstance();
	}

	@After
	public void tearDown() throws Exception {
		// Leaves the singleton with no overlay for the next test.
		AdFloatViewManager.getInstance().removeAdFloatView(app);
		AdActivity.state = 0;
		AdManager2Test.newInstall(app);
		AppInfo.setAppId("YOUR_APP_ID"); // the game's again, for the tests that register without AdManager.init
		AppInfo.setAppSecret("YOUR_APP_SECRET");
	}

	/** Runs the main looper while the SDK's threads work, until done or 60 s (the machine may be busy). */
	private static void runUntil(BooleanSupplier done) throws InterruptedException {
		// 600 × 100 ms = 60 s at most.
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		// Runs what the work that ended the wait posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<View> overlays() {
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		ShadowWindowManagerImpl shadow = Shadow.extract(wm);
		return shadow.getViews();
	}

	private FloatAdView show() throws InterruptedException {
		manager.showAdFloatView(app, listener, InterstitialSize.SIZE_300X250);
		runUntil(() -> calls.contains("present"));
		assertEquals(1, overlays().size());
		return (FloatAdView) overlays().get(0);
	}

	/** The next period's fetch, run now. */
	private void nextPeriod() {
		// Runs the fetch on this thread instead of waiting for the timer; the idle then delivers
		// what it posted to the UI.
		new PullAdTask(manager).run();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String shw(String adid) throws InterruptedException {
		String shown = "shw " + AppInfo.getUuid(app) + " " + adid;
		runUntil(() -> server.events("shw").contains(shown));
		return shown;
	}

	/** The ad requests the server got (other requests, such as a late show report, may still come). */
	private int fetches() {
		// Counted on a copy, since the server's threads may add requests meanwhile.
		return Collections.frequency(new ArrayList<>(server.requests), AdServer.API + "req");
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Arguments: down time, event time, action, x, y, meta state.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private String evt(String adid, int type) {
		return "evt " + AppInfo.getUuid(app) + " " + adid + " " + type;
	}

	@Test
	public void showsTheAdInAnOverlayAndRefreshesItInTheSameOne() throws Exception {
		FloatAdView view = show();
		assertTrue(calls.contains("success"));
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
		assertEquals(300, params.width);
		assertEquals(250, params.height);
		// Right-aligned: x is the screen width less the ad's 300.
		assertEquals(DeviceInfo.getScreenWidth(app) - 300, params.x);
		assertEquals(View.VISIBLE, view.getVisibility());
		assertEquals(1, view.getChildCount());
		String shown601 = shw("601");
		assertTrue(server.events("shw").contains(shown601));

		// a second show adds no overlay; the next period's ad takes the place of the first
		manager.showAdFloatView(app, listener, InterstitialSize.SIZE_300X250);
		nextPeriod();
		assertTrue(calls.contains("switch"));
		assertEquals(1, overlays().size());
		String shown602 = shw("602");
		assertTrue(server.events("shw").contains(shown602));
	}

	@Test
	public void movesHidesClosesAndIsRemoved() throws Exception {
		FloatAdView view = show();
		// The manager moves the overlay it already shows.
		manager.setAdFloatViewLocation(10, 20);
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
		assertEquals(10, params.x);
		assertEquals(20, params.y);
		// dragged by 100, 50
		touch(view, MotionEvent.ACTION_DOWN, 5, 5);
		touch(view, MotionEvent.ACTION_MOVE, 105, 55);
		touch(view, MotionEvent.ACTION_UP, 105, 55);
		params = (WindowManager.LayoutParams) view.getLayoutParams();
		// 10 + 100 = 110 and 20 + 50 = 70.
		assertEquals(110, params.x);
		assertEquals(70, params.y);

		manager.enable(false);
		assertEquals(View.GONE, view.getVisibility());
		manager.enable(true);
		assertEquals(View.VISIBLE, view.getVisibility());

		// held still for two seconds: closed until the next ad
		touch(view, MotionEvent.ACTION_DOWN, 5, 5);
		// Advances the clock the 2 s of a long press while the finger is down.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		touch(view, MotionEvent.ACTION_UP, 5, 5);
		assertEquals(View.GONE, view.getVisibility());
		assertTrue(calls.contains("dismiss"));
		// Closing starts no activity.
		assertNull(shadowOf(app).getNextStartedActivity());

		manager.removeAdFloatView(app);
		assertTrue(overlays().isEmpty());
	}

	@Test
	public void tapOpensTheAdPage() throws Exception {
		FloatAdView view = show();
		touch(view, MotionEvent.ACTION_DOWN, 5, 5);
		touch(view, MotionEvent.ACTION_UP, 5, 5);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(AdActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("A", intent.getAction());
		// A four-character prefix comes before the page address in the url extra.
		assertEquals(server.url() + "/files/page.html", intent.getStringExtra("url").substring(4));
		assertEquals("601", intent.getStringExtra("adid"));
		runUntil(() -> server.events("evt").contains(evt("601", 1)));
		assertTrue(server.events("evt").contains(evt("601", 1)));
	}

	@Test
	public void tapDownloadsInstallsAndLaunchesTheApp() throws Exception {
		FloatAdView view = show();
		// The second ad in the server's order, 602, is the APK download.
		nextPeriod();
		touch(view, MotionEvent.ACTION_DOWN, 5, 5);
		touch(view, MotionEvent.ACTION_UP, 5, 5);
		Intent[] install = new Intent[1];
		List<String> events = List.of(evt("602", 1), evt("602", 2), evt("602", 4), evt("602", 5));
		// getNextStartedActivity takes the intent off the queue, so the first one found is kept in
		// install[0]; a later poll would give null.
		runUntil(() -> (install[0] != null || (install[0] = shadowOf(app).getNextStartedActivity()) != null)
				&& server.events("evt").containsAll(events));
		assertTrue(server.events("evt").containsAll(events));
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());

		// The cache's only key is the package of the downloaded app.
		String pname = manager.getCache().keySet().iterator().next().toString();
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pname)));
		runUntil(() -> server.events("evt").containsAll(List.of(evt("602", 6), evt("602", 7))));
		assertTrue(server.events("evt").contains(evt("602", 6)));
		assertTrue(server.events("evt").contains(evt("602", 7)));
		// The install report empties the cache.
		assertTrue(manager.getCache().isEmpty());
	}

	@Test
	public void noAdIsAFailure() throws Exception {
		show();
		// A uuid the server never issued, so the next fetch gets no ad.
		AdManager2Test.newInstall(app);
		AppInfo.setUuid(app, "not-issued-by-the-server");
		nextPeriod();
		assertTrue(calls.contains("fail 0"));
	}

	@Test
	public void noFetchWhileTheAdActivityShows() throws Exception {
		show();
		shw("601");
		// The value an open ad screen leaves; the fetch must then send nothing.
		AdActivity.state = 3;
		int requests = fetches();
		// Run directly, so any request would already be counted below.
		new PullAdTask(manager).run();
		assertEquals(requests, fetches());
	}
}
