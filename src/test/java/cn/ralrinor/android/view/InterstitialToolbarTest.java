package cn.ralrinor.android.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import cn.ralrinor.android.model.FloatAd;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class InterstitialToolbarTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Builds the bar for ad 601 and sets it as the content, so touches and dialogs have a window.
	 */
	private InterstitialToolbar toolbar(WebView page) {
		FloatAd ad = new FloatAd();
		ad.setId("601");
		ad.setRsd("rsd601");
		ad.setNeedRecord(1);
		InterstitialToolbar bar = new InterstitialToolbar(activity, ad, page);
		activity.setContentView(bar);
		return bar;
	}

	@Test
	public void theButtonsActOnThePage() {
		final List<String> calls = new ArrayList<>();
		// The navigation calls are recorded instead of acting on a real page.
		WebView page = new WebView(activity) {
			@Override
			public void goBack() {
				calls.add("back");
			}

			@Override
			public void goForward() {
				calls.add("forward");
			}

			@Override
			public void reload() {
				calls.add("reload");
			}

			@Override
			public String getOriginalUrl() {
				return "http://127.0.0.1:9/page.html";
			}
		};
		InterstitialToolbar bar = toolbar(page);
		bar.backButton.performClick();
		bar.forwardButton.performClick();
		bar.reloadButton.performClick();
		assertEquals("[back, forward, reload]", calls.toString());
		// This button opens the page's original URL in a browser, as the asserts check.
		bar.copyUrlButton.performClick();
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://127.0.0.1:9/page.html", browser.getDataString());
		bar.closeButton.performClick();
		// The close button finishes the activity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void holdingTheMicRecordsAndReleasingUploadsTheMessage() throws Exception {
		AdServer server = AdServer.start();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		InterstitialToolbar bar = toolbar(new WebView(activity));
		// All events of one gesture share a single down time.
		long t = SystemClock.uptimeMillis();
		bar.micButton.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// what the microphone recorded (the stand-in recorder writes nothing)
		try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "sdkcache/voice.amr"))) {
			out.write("#!AMR\n0123456789".getBytes());
		}
		// A hold of 1.2 s is long enough; an immediate release, as at 574, is refused as too
		// short.
		Thread.sleep(1200);
		bar.micButton.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
		// Poll for up to 300 x 100 ms = 30 s for the upload's toast, idling the main looper.
		for (int i = 0; i < 300 && ShadowToast.shownToastCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertEquals("您的留言已经传送成功。", ShadowToast.getTextOfLatestToast());
		// The server logged an upload for ad 601.
		assertTrue(server.events("up 601 ").size() > 0);
	}

	@Test
	public void slidingUpOrATakenGestureCancelsTheMessageAndAClosedDialogStillStopsTheRecording() throws Exception {
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		InterstitialToolbar bar = toolbar(new WebView(activity));
		long t = SystemClock.uptimeMillis();
		bar.micButton.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The finger moves above the button before it is lifted.
		bar.micButton.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, -40, 0));
		bar.micButton.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, -40, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已经取消", ShadowToast.getTextOfLatestToast());
		// the back key closes the record dialog, then the finger is lifted
		bar.micButton.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Closing the dialog alone does not end the gesture; the lift below still stops the
		// recording.
		ShadowDialog.getLatestDialog().onBackPressed();
		bar.micButton.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("录制时间太短!", ShadowToast.getTextOfLatestToast());
		// a parent takes the gesture over
		bar.micButton.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// ACTION_CANCEL is what a view gets when a parent intercepts its gesture.
		bar.micButton.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已经取消", ShadowToast.getTextOfLatestToast());
	}
}
