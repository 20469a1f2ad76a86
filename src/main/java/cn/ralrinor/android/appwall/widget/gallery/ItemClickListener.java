package cn.ralrinor.android.appwall.widget.gallery;

import android.view.View;

/**
 * Told which item of a gallery was tapped.
 */
public interface ItemClickListener {
	/**
	 * From GalleryView, parent is always the gallery itself, not the inner adapter view.
	 */
	void onItemClick(GalleryItemView parent, View view, int position, long id);
}
