package cn.ralrinor.android.util;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.lang.ref.ReferenceQueue;
import java.util.Hashtable;

public class BitmapCache implements Serializable {
	private final Hashtable references = new Hashtable();

	private final ReferenceQueue referenceQueue = new ReferenceQueue();

	private static BitmapCache instance = null;

	private BitmapCache() {

	}

	public static BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	public void put(Bitmap bitmap, String fileUrl) {
		try {
			SoftBitmapRef softBitmapRef = new SoftBitmapRef(this, bitmap,
					referenceQueue, fileUrl);
			references.put(fileUrl, softBitmapRef);
		} catch (Exception e) {

		}
	}

	public void remove(String fileUrl) {
		try {
			references.remove(fileUrl);
		} catch (Exception e) {

		}
	}

	public Bitmap get(String filename) {
		String md5 = AppUtils.md5(filename);
		Bitmap bitmap;
		if (references.containsKey(md5)) {
			SoftBitmapRef ref = (SoftBitmapRef) references.get(md5);
			bitmap = (Bitmap) ref.get();
			return bitmap;
		}
		return null;
	}

}
