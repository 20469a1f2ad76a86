package cn.ralrinor.android.appwall.widget.gallery;

import android.view.animation.Animation;

/**
 * Used where the current page slides out or snaps back: its drag offset is reset at the start,
 * because the animation itself replays the offset.
 */
class OutAnimationListener implements Animation.AnimationListener {
		final AutoFlipGallery gallery;

		OutAnimationListener(AutoFlipGallery gallery) {
			this.gallery = gallery;
		}

		public void onAnimationEnd(Animation animation) {
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
			// currentView is read when the animation starts, so whichever page is current then is
			// reset; null skips it.
			if (gallery.currentView != null)
				gallery.currentView.scrollTo(0, 0);
		}
	}
