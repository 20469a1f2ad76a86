package cn.ralrinor.android.util;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

class SoftBitmapRef extends SoftReference {
	final BitmapCache owner;

	private String key = "";

	@SuppressWarnings("unchecked")
	public SoftBitmapRef(BitmapCache bitmapCache, Bitmap bitmap,
			ReferenceQueue queue, String fileUrl) {
		super(bitmap, queue);
		this.owner = bitmapCache;
		this.key = fileUrl;
	}

}
