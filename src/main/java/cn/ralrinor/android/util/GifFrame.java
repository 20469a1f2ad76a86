/*
 * Pairs one composed GIF frame bitmap with its delay, which GifDecoder sets in milliseconds as ten
 * times the file's value.
 */
package cn.ralrinor.android.util;

import android.graphics.Bitmap;

class GifFrame {
	final GifDecoder decoder;

	public GifFrame(GifDecoder decoder, Bitmap im, int del) {
		this.decoder = decoder;
		bitmap = im;
		delay = del;

	}

	public Bitmap bitmap;
	public int delay;
}
