/*
 * Sets a later loaded icon on whichever row of the list is now tagged with its URL, ignoring the
 * view passed in, so reused rows showing another app stay unchanged.
 */
package cn.ralrinor.android.appwall.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.ralrinor.android.util.ImageCallback;

class ListImageCallback implements ImageCallback {

	final ListAppAdapter adapter;
	private final String tag;

	ListImageCallback(ListAppAdapter adapter, String tag) {
		this.adapter = adapter;
		this.tag = tag;
	}

	public void onBitmapLoaded(ImageView imageView, Bitmap bitmap) {
		try {
			imageView = (ImageView) this.adapter.listView.findViewWithTag(this.tag);
			if (imageView != null)
				imageView.setImageBitmap(bitmap);
		} catch (Exception e) {
		}
	}
}
