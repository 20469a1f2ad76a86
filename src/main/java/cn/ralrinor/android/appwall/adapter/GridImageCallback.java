/*
 * Sets a later loaded icon on whichever grid view is now tagged with its URL, ignoring the view
 * passed in, so reused cells showing another app stay unchanged.
 */
package cn.ralrinor.android.appwall.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.ralrinor.android.util.ImageCallback;

class GridImageCallback implements ImageCallback {

	final GridAppAdapter adapter;
	private final String tag;

	GridImageCallback(GridAppAdapter adapter, String tag) {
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
