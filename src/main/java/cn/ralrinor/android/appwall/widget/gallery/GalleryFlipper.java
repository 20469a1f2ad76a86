/*
 * A ViewFlipper that reports every change of its shown child, including automatic flips, to its
 * gallery, and stops flipping if detaching throws.
 */
package cn.ralrinor.android.appwall.widget.gallery;

import android.content.Context;
import android.widget.ViewFlipper;

class GalleryFlipper extends ViewFlipper {

	final AutoFlipGallery gallery;
	GalleryFlipper(AutoFlipGallery gallery, Context context) {
		super(context);
		this.gallery = gallery;
	}

	public void onDetachedFromWindow() {
		try {
			super.onDetachedFromWindow();
		} catch (Exception e) {
			stopFlipping();
		}		
	}
	
	public void setDisplayedChild(int whichChild) {
		super.setDisplayedChild(whichChild);
		
		// With 3 pages, 3 maps to 0 and -1 maps to 2.
		int index = (whichChild >= gallery.adapter.getCount()) ? 0 : whichChild;
		index = (whichChild < 0) ? gallery.adapter.getCount() - 1 : index;
		gallery.currentIndex = index;
		
		gallery.onPageChanged(gallery.currentIndex);
	}
}
