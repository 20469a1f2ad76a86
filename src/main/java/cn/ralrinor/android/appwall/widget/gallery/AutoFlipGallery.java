/*
 * A RelativeLayout that shows adapter pages in a ViewFlipper, which flips on its own and can also
 * be swiped by hand. Dragging scrolls the current page and shows a new copy of the neighbouring
 * page in an overlay FrameLayout. Releasing either flips with animations that start from the
 * dragged positions or plays snap-back animations. Animation listeners empty the overlay
 * afterwards. GalleryFlipper keeps currentIndex in step and calls onPageChanged, and after a
 * release a delayed AutoAdvanceTask on a Handler resumes flipping.
 */
package cn.ralrinor.android.appwall.widget.gallery;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

/**
 * 自动轮播的图片
 */
public abstract class AutoFlipGallery extends RelativeLayout{

	/**
	 * Milliseconds; used here only in the delay before an AutoAdvanceTask runs.
	 */
	private int flipInterval = 3000;
	/**
	 * The gap between adjacent pages as a fraction of width; at 400 px wide it is 2 px.
	 */
	private float gapRatio = 0.005f;
	/**
	 * When true, dragging left goes to the next page and automatic slides enter from the right.
	 */
	private boolean forward = true;
	private long animDuration = 200;
	/**
	 * The raw-pixel drag needed on release to change page; while moving, drags under 50 / 25 = 2
	 * px are ignored.
	 */
	private float swipeThreshold = 50;

	private float downX;
	/**
	 * downX minus the current raw X, so it is positive when the finger moves left.
	 */
	private float deltaX;
	private Handler handler;
	/**
	 * Kept so that a later release can cancel the pending task.
	 */
	Runnable autoAdvance;
	BaseAdapter adapter;

	ViewFlipper flipper;
	/**
	 * Index of the shown page, written by setAdapter, GalleryFlipper.setDisplayedChild and
	 * AutoAdvanceTask.
	 */
	int currentIndex;
	View currentView;
	View nextView;
	/**
	 * Holds the neighbouring page during a drag; it is added before the flipper, so it draws
	 * beneath it.
	 */
	FrameLayout overlay;

	public AutoFlipGallery(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		overlay = new FrameLayout(context);
		RelativeLayout.LayoutParams overLayLP = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		overLayLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		overLayLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		addView(overlay, overLayLP);

		flipper = new GalleryFlipper(this, context);
		flipper.setInAnimation(createInAnimation(0));
		flipper.setOutAnimation(createOutAnimation(0));
		RelativeLayout.LayoutParams flipperLP = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		flipperLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		flipperLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		addView(flipper, flipperLP);
	}

	/**
	 * With xOffset 0 the page slides in from one width plus the gap on the leading side. Otherwise
	 * it starts at -xOffset widths, where the dragged preview sits, and the listener removes the
	 * preview when done. Example: width 400 and deltaX 100 give preview scrollX -302, so xOffset
	 * is -0.755 and the page enters from 302 px to the right.
	 */
	Animation createInAnimation(float xOffset) {
		AnimationSet set = new AnimationSet(true);
		set.setInterpolator(new AccelerateInterpolator());
		TranslateAnimation trans = null;

		if (xOffset == 0) {
			trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, forward ? (1.0f + gapRatio)
					: (-1.0f - gapRatio), Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);

		} else {
			trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -xOffset, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			trans.setAnimationListener(new RemoveOverlayListener(this));
		}
		trans.setDuration(animDuration);
		set.addAnimation(trans);
		return set;
	}

	/**
	 * By default the page slides fully off by one width in the flip direction. After a drag it
	 * starts from the scrolled position instead; for example, scrollX 100 of 400 runs from -0.25
	 * to -1.
	 */
	final Animation createOutAnimation(float xOffset) {
		AnimationSet set = new AnimationSet(true);
		set.setInterpolator(new AccelerateInterpolator());
		TranslateAnimation trans = null;

		if (xOffset == 0) {
			trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
					forward ? -1.0f : 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		} else {
			trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -xOffset, Animation.RELATIVE_TO_SELF,
					(xOffset > 0) ? -1.0f : 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
					0.0f);
			trans.setAnimationListener(new OutAnimationListener(this));
		}
		trans.setDuration(animDuration);
		set.addAnimation(trans);
		return set;
	}

	/**
	 * Eases the dragged current page from its scrolled position back to rest.
	 */
	private Animation createSnapBackCurrent(float xOffset) {
		AnimationSet set = new AnimationSet(true);
		set.setInterpolator(new DecelerateInterpolator());
		TranslateAnimation trans = null;

		trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -xOffset, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		trans.setAnimationListener(new OutAnimationListener(this));
		trans.setDuration(animDuration);
		set.addAnimation(trans);
		return set;
	}

	/**
	 * Sends the preview back to the side it came from; a negative offset, from a finger moving
	 * left, ends at +1 width.
	 */
	private Animation createSnapBackNext(float xOffset) {
		AnimationSet set = new AnimationSet(true);
		set.setInterpolator(new DecelerateInterpolator());
		TranslateAnimation trans = null;

		trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -xOffset, Animation.RELATIVE_TO_SELF,
				(xOffset > 0) ? (-1.0f) : 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		trans.setAnimationListener(new ScrollResetListener(this));
		trans.setDuration(animDuration);
		set.addAnimation(trans);
		return set;
	}

	/**
	 * Receives the shown page index after setAdapter and after each change of the displayed child.
	 */
	protected abstract void onPageChanged(int select);
	
	public void setAdapter(final BaseAdapter adapter) {
		this.adapter = adapter;

		if (flipper.isFlipping())
			flipper.stopFlipping();

		if (flipper.getChildCount() > 0)
			flipper.removeAllViews();

		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, null);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			flipper.addView(item, lp);
		}
		// Keeps the displayed child if it is still in range, maps a negative one to the last page
		// and maps one past the end to 0; for example, child 4 with a new count of 3 gives 0. An
		// empty adapter leaves currentIndex unchanged and calls no callback.
		if (adapter.getCount() > 0) {
			currentIndex = (flipper.getDisplayedChild() < adapter.getCount()) ? (flipper.getDisplayedChild() < 0 ? adapter
					.getCount() - 1
					: flipper.getDisplayedChild())
					: 0;
			onPageChanged(currentIndex);
		}
	}

	public void setAutoStart(boolean autoStart) {
		flipper.setAutoStart(autoStart);
	}

	public boolean onTouchEvent(MotionEvent evt) {
		// With one page or none, touches fall through to RelativeLayout's default handling.
		if (adapter.getCount() > 1) {
			int me = evt.getAction();
			if (me == MotionEvent.ACTION_DOWN) {
				downX = evt.getRawX();
				if (flipper.isFlipping())
					flipper.stopFlipping();

				// Returning true here keeps the later MOVE and UP events coming to this view.
				return true;
			} else if (me == MotionEvent.ACTION_MOVE) {
				deltaX = downX - evt.getRawX();
				if (deltaX <= flipper.getWidth()) {
					// Each move starts over: the old scroll is undone and the old preview removed,
					// then both are rebuilt for the current delta.
					if (currentView != null)
						currentView.scrollTo(0, 0);

					if (overlay.getChildCount() > 0)
						overlay.removeAllViews();

					if (Math.abs(deltaX) < (swipeThreshold / 25))
						return true;

					// 拖动时在覆盖层中显示相邻的一页
					currentView = flipper.getChildAt(currentIndex);
					// Picks the neighbour on the side being uncovered, wrapping at both ends.
					int next = currentIndex;
					if (deltaX > 0)
						next += (forward ? 1 : -1);
					else
						next += (forward ? -1 : 1);

					if (next < 0)
						next = adapter.getCount() - 1;
					else if (next >= adapter.getCount())
						next = 0;

					nextView = adapter.getView(next, null, null);
					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
							LayoutParams.FILL_PARENT);
					overlay.addView(nextView, lp);

					// Scrolling by deltaX shifts the page left by that much, and the preview sits
					// one width plus the gap beyond it, so the two move together.
					currentView.scrollTo((int) deltaX, 0);
					if (deltaX > 0)
						nextView.scrollTo((int) (deltaX - overlay.getWidth() - (gapRatio * overlay.getWidth())), 0);
					else
						nextView.scrollTo((int) (deltaX + overlay.getWidth() + (gapRatio * overlay.getWidth())), 0);
					return true;
				} else {
					return true;
				}
			} else if (me == MotionEvent.ACTION_UP) {
				deltaX = downX - evt.getRawX();
				// showNext and showPrevious update currentIndex through
				// GalleryFlipper.setDisplayedChild.
				if ((currentView != null) && (nextView != null) && (Math.abs(deltaX) >= swipeThreshold)) {
					flipper.setInAnimation(createInAnimation((float) nextView.getScrollX() / overlay.getWidth()));
					flipper.setOutAnimation(createOutAnimation((float) currentView.getScrollX() / flipper.getWidth()));
					if (deltaX > 0)
						if (forward)
							flipper.showNext();
						else
							flipper.showPrevious();
					else if (forward)
						flipper.showPrevious();
					else
						flipper.showNext();
				} else if ((currentView != null) && (nextView != null)) {
					// Drags shorter than swipeThreshold animate both views back instead of
					// flipping.
					if (currentView != null)
						currentView.startAnimation(createSnapBackCurrent((float) currentView.getScrollX()
								/ flipper.getWidth()));

					if (nextView != null)
						nextView.startAnimation(createSnapBackNext((float) nextView.getScrollX() / overlay.getWidth()));
				}

				// Flipping resumes only through a delayed AutoAdvanceTask, and an older pending
				// task is cancelled first; the defaults give 3000 + 200 = 3200 ms.
				if (flipper.isAutoStart() && (!flipper.isFlipping())) {
					if (handler == null)
						handler = new Handler();

					if (autoAdvance != null)
						handler.removeCallbacks(autoAdvance);

					autoAdvance = new AutoAdvanceTask(this);
					handler.postDelayed(autoAdvance, flipInterval + animDuration);
				}
				return true;
			}
		}
		return super.onTouchEvent(evt);
	}
}
