package cn.ralrinor.android.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.lang.ref.SoftReference;

class ImageLoadThread extends Thread {
	final ImageLoader loader;
	private final String url;
	private final Handler handler;

	ImageLoadThread(ImageLoader loader, String url, Handler handler) {
		this.loader = loader;
		this.url = url;
		this.handler = handler;
	}

	public void run() {
		if (!TextUtils.isEmpty(url)) {
			Bitmap bitmap = ImageLoader2.getBitmap(loader.context, url);
			if (bitmap == null) {
				ImageLoader2.preload(loader.context,url);
				bitmap = ImageLoader2.getBitmap(loader.context, url);
				loader.cache.put(url, new SoftReference<Bitmap>(bitmap));
				Message msg = handler.obtainMessage(0, bitmap);
				handler.sendMessage(msg);
			} else {
				try {
					loader.cache.put(url, new SoftReference<Bitmap>(bitmap));
					Message msg = handler.obtainMessage(0, bitmap);
					handler.sendMessage(msg);
				} catch (Exception e) {

				}
			}
		}
	}

}
