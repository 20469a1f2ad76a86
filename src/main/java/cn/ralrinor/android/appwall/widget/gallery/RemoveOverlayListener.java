/*
 * Empties the overlay once the swiped-in page finishes sliding, so the drag preview no longer
 * shows beneath it.
 */
package cn.ralrinor.android.appwall.widget.gallery;

import android.view.animation.Animation;

class RemoveOverlayListener implements Animation.AnimationListener {
		final AutoFlipGallery gallery;
		RemoveOverlayListener(AutoFlipGallery gallery) {
			this.gallery = gallery;
		}
		
		public void onAnimationEnd(Animation animation) {
			if (gallery.overlay.getChildCount() > 0)
				gallery.overlay.removeAllViews();
		}
		
		public void onAnimationRepeat(Animation animation) {
		}
		
		public void onAnimationStart(Animation animation) {
		}
	}
