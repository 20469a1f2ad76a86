package cn.ralrinor.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cn.ralrinor.android.AdActivity;
import cn.ralrinor.android.AdCaller;
import cn.ralrinor.android.AdManager;
import cn.ralrinor.android.ads.AdActivity2;
import cn.ralrinor.android.ads.BannerPresenter;
import cn.ralrinor.android.http.AdManager2;
import cn.ralrinor.android.http.JsonParser;
import cn.ralrinor.android.model.AdBase;
import cn.ralrinor.android.util.AppInfo;
import cn.ralrinor.android.util.FileUtils;
import cn.ralrinor.android.view.AdActionView;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import standin.AdServer;

/** A tap on a banner ad does what its click URL says (web: scr: dow: tel: wal:) and reports it. */
@RunWith(RobolectricTestRunner.class)
public class AdClickListenerTest {
	private AdServer server;
	private Activity activity;
	private String uuid;

	@Before
	public void setUp() throws Exception {
		server = AdServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdManager.init(activity, "YOUR_APP_ID", "YOUR_APP_SECRET", 30, 0, 0, "channel1");
		AdManager2.getInstance(activity).init();
		// Read after both inits; every event key below is matched on this uuid.
		uuid = AppInfo.getUuid(activity);
	}

	/** The stand-in's banner ad 101 with the given click URL and reconfirm, rendered as the banner renders it. */
	private View banner(String click, String reconfirm) {
		// Ad 101 with the click URL in "o"; a reconfirm of "1" makes a tap open the confirm
		// overlay.
		String json = "{\"c\":\"0\",\"id\":\"101\",\"rsd\":\"rsd101\",\"smode\":\"1\",\"spos\":\"1\",\"t\":\"Title<p>Sub\","
				+ "\"stc\":\"1\",\"o\":\"" + click + "\",\"reconfirm\":\"" + reconfirm + "\"}";
		return render(activity, JsonParser.parseTextAd(json));
	}

	/** The banner view of the ad as the banner presenter renders it; null when it reports a failure. */
	public static View render(Activity activity, AdBase ad) {
		// An array, so the anonymous caller can hand the view back; it stays null unless onAdShown
		// is called before show() returns.
		final View[] shown = new View[1];
		new BannerPresenter(activity, 320, 50, "#036791", "100").show(new AdCaller() {
			public void onAdShown(View banner) {
				shown[0] = banner;
			}

			public void onAdFailed(int code) {
			}
		}, ad);
		return shown[0];
	}

	private void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls without idling the main looper; it is run once at the end.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the view, then waits for the server to hear of the event type. */
	private void tap(View view, int type) throws InterruptedException {
		// Event key "evt <uuid> 101 <type>": 1 for the ad's action, 2 for a tap opening the
		// overlay, 3 for closing it.
		String event = "evt " + uuid + " 101 " + type;
		// Counted first, so earlier events of the same type do not satisfy the wait.
		int before = server.events(event).size();
		view.performClick();
		waitFor(() -> server.events(event).size() > before);
		assertTrue(event, server.events(event).size() > before);
	}

	private Intent started() {
		return shadowOf(activity.getApplication()).getNextStartedActivity();
	}

	@Test
	public void webAndScreenAdsOpenTheAdActivityPage() throws Exception {
		for (String click : new String[] { "web:", "scr:" }) {
			tap(banner(click + server.url() + "/files/page.html", "0"), 1);
			Intent page = started();
			assertEquals(AdActivity.class.getName(), page.getComponent().getClassName());
			assertEquals("A", page.getAction());
			// The url is passed on with its "web:" or "scr:" prefix.
			assertEquals(click + server.url() + "/files/page.html", page.getStringExtra("url"));
			assertEquals("rsd101", page.getStringExtra("rsd"));
		}
	}

	@Test
	public void telDialsAndWallOpensTheWallPage() throws Exception {
		tap(banner("tel:10086", "0"), 1);
		Intent dial = started();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());
		tap(banner("wal:" + server.url() + "/files/page.html", "0"), 1);
		Intent wall = started();
		assertEquals(AdActivity2.class.getName(), wall.getComponent().getClassName());
		assertEquals("E", wall.getAction());
		// A wall link is passed on without its "wal:" prefix.
		assertEquals(server.url() + "/files/page.html", wall.getStringExtra("url"));
	}

	@Test
	public void downloadStartsAtOnceOrAfterTheConfirmOverlay() throws Exception {
		String apk = server.url() + "/files/app.apk";
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the SD card downloads go to
		File file = FileUtils.getCacheFile(activity, "app.apk");
		// Removed so only this download can reach the expected size.
		file.delete();
		tap(banner("dow:" + apk, "0"), 1);
		long size = new File("stubs/data/adserver/files/app.apk").length();
		// Waits for the full length, not just for the file to appear.
		waitFor(() -> file.length() == size);
		assertEquals(size, file.length());

		ViewGroup confirm = (ViewGroup) banner("dow:" + apk, "1");
		// With reconfirm, the tap only adds the overlay (event 2).
		tap(confirm, 2);
		// The overlay is the container's last child.
		AdActionView overlay = (AdActionView) confirm.getChildAt(confirm.getChildCount() - 1);
		assertEquals("Download Again", overlay.getActionButton().getText().toString());
		// Tapping the overlay itself sends event 3 and removes it.
		tap(overlay, 3);
		assertTrue(overlay.getParent() == null);
		tap(confirm, 2);
		overlay = (AdActionView) confirm.getChildAt(confirm.getChildCount() - 1);
		// The button of a new overlay sends event 1 and starts the download.
		tap(overlay.getActionButton(), 1);
		// a link whose file name has no dot (its host has) gets the overlay too
		ViewGroup plain = (ViewGroup) banner("dow:" + server.url() + "/files/app", "1");
		tap(plain, 2);
		overlay = (AdActionView) plain.getChildAt(plain.getChildCount() - 1);
		assertEquals("Free Download", overlay.getActionButton().getText().toString());
		tap(overlay.getActionButton(), 1);
		// The server logs the path requested, so the download request can be seen here.
		waitFor(() -> server.requests.contains("/files/app"));
		assertTrue(server.requests.contains("/files/app"));
	}
}
