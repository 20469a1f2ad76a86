package cn.ralrinor.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ImageLoader {

	Context context;

	Boolean loadingFlag = false;

	HashMap cache = new HashMap();

	private Bitmap currentBitmap;

	public ImageLoader(Context context) {
		this.context = context;
	}

	public Bitmap load(ImageView imageView, final String iconUrl,
			ImageCallback callback) {

		try {
			if (cache.containsKey(iconUrl)) {
				currentBitmap = ((SoftReference<Bitmap>) cache.get(iconUrl))
						.get();
				if (currentBitmap != null) {
					return currentBitmap;
				}
			}
			android.os.Handler handler = new ImageHandler(this, callback,
					imageView);

			try {
				Thread thread = new ImageLoadThread(this, iconUrl, handler);
				thread.start();
			} catch (Exception e) {

			}
		} catch (Exception e) {

		}
		return null;
	}

}
