/*
 * Finishes the preview's snap-back: its scroll is cleared at the start, because the translation
 * already reproduces that offset, and the overlay is emptied at the end.
 */
package cn.ralrinor.android.appwall.widget.gallery;

import android.view.animation.Animation;

class ScrollResetListener implements Animation.AnimationListener {
		final AutoFlipGallery gallery;
		
		ScrollResetListener(AutoFlipGallery gallery) {
			this.gallery = gallery;
		}
		
		public void onAnimationEnd(Animation animation) {
			if (gallery.overlay.getChildCount() > 0)
				gallery.overlay.removeAllViews();
		}
		
		public void onAnimationRepeat(Animation animation) {
		}
		
		public void onAnimationStart(Animation animation) {
			if (gallery.nextView != null)
				gallery.nextView.scrollTo(0, 0);
		}
	}
