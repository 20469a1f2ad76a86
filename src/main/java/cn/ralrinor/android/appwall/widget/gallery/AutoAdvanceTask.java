/*
 * Restarts automatic flipping after a touch gesture: it rebuilds the flipper's pages from the
 * adapter, moves one page on with the default full-width slide, and resumes flipping.
 */
package cn.ralrinor.android.appwall.widget.gallery;

import android.view.View;
import android.widget.FrameLayout;

class AutoAdvanceTask implements Runnable {
		final AutoFlipGallery gallery;
		
		AutoAdvanceTask(AutoFlipGallery gallery) {
			this.gallery = gallery;
		}
		
		public void run() {
			if (gallery.flipper.getChildCount() > 0)
				gallery.flipper.removeAllViews();

			// New views from getView replace the old children, so any scroll offset a drag left on
			// them is dropped.
			for (int i = 0; i < gallery.adapter.getCount(); i++) {
				View item = gallery.adapter.getView(i, null, null);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
						FrameLayout.LayoutParams.FILL_PARENT);
				gallery.flipper.addView(item, lp);
			}
			gallery.currentIndex = gallery.currentIndex + 1;
			// Wraps past the last page; with 3 pages, index 2 becomes 3 and then 0.
			gallery.currentIndex = gallery.currentIndex < gallery.adapter.getCount() ? gallery.currentIndex : 0;
			gallery.flipper.setInAnimation(gallery.createInAnimation(0));
			gallery.flipper.setOutAnimation(gallery.createOutAnimation(0));
			gallery.flipper.setDisplayedChild(gallery.currentIndex);
			gallery.flipper.startFlipping();
			// Clearing the field marks that no task is pending.
			gallery.autoAdvance = null;
		}
	}
