package adview.web;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** Reports a fling over a page that must not scroll, so that AdWebView cancels the touch. */
public class GestureListener implements GestureDetector.OnGestureListener {
	private final AdWebView view;

	public GestureListener(AdWebView view) {
		this.view = view;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The fling is claimed only when the page must not scroll. The other callbacks return
		// false, so taps and scrolls pass through.
		return !view.scrollable;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}
}
