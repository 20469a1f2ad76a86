package cn.ralrinor.android.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ImageHandler extends Handler {

	final ImageLoader loader;
	private final ImageCallback callback;
	private final ImageView imageView;

	ImageHandler(ImageLoader loader, ImageCallback callback, ImageView imageView) {
		this.loader = loader;
		this.callback = callback;
		this.imageView = imageView;
	}

	public void handleMessage(Message msg) {
		this.callback.onBitmapLoaded(this.imageView, (Bitmap) msg.obj);
	}

}
