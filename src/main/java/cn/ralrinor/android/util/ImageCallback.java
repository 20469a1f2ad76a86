package cn.ralrinor.android.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageCallback {
	
	public void onBitmapLoaded(ImageView image, Bitmap bitmap);
}
