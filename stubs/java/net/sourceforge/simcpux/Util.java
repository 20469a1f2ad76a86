// Stand-in for the WeChat SDK sample's helper net.sourceforge.simcpux.Util: only bmpToByteArray.
package net.sourceforge.simcpux;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

	/**
	 * The bitmap compressed to PNG bytes; the bitmap is recycled afterwards when asked. PNG is
	 * lossless: Android ignores the quality, and an encoder that reads it as a level gets the smallest.
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 0, out);
		if (needRecycle) {
			bmp.recycle();
		}
		return out.toByteArray();
	}
}
