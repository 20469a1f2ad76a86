/*
 * Delivers a later loaded icon for AppIconAdapter. It ignores the view it is passed and looks up
 * the view now tagged with the URL, so a tile since reused for another URL is left alone.
 */
package cn.ralrinor.android.appwall.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.ralrinor.android.util.ImageCallback;

class AppIconImageCallback implements ImageCallback {

	final AppIconAdapter adapter;
	private final String tag;

	AppIconImageCallback(AppIconAdapter adapter, String tag) {
		this.adapter = adapter;
		this.tag = tag;
	}

	public void onBitmapLoaded(ImageView imageView, Bitmap bitmap) {
		try {
			imageView = (ImageView) this.adapter.adapterView.findViewWithTag(this.tag);
			if (imageView != null)
				imageView.setImageBitmap(bitmap);
		} catch (Exception e) {
		}
	}
}
