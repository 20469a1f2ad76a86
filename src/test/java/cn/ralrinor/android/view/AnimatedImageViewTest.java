package cn.ralrinor.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import cn.ralrinor.android.util.GifDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnimatedImageViewTest {
	/** A 1x1 GIF of two frames (black, then white), 100 ms each. */
	private static final int[] GIF = { 'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0x80, 0, 0, 0, 0, 0, 255, 255, 255,
			0x21, 0xF9, 4, 0, 10, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0,
			0x21, 0xF9, 4, 0, 10, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x4C, 1, 0, 0x3B };

	/** Writes GIF to the app's cache. */
	private static File gif(Application app) throws IOException {
		// The int table goes out through write(int), which keeps the low 8 bits, so values up to
		// 255 need no byte casts.
		File gif = new File(app.getCacheDir(), "two.gif");
		FileOutputStream out = new FileOutputStream(gif);
		for (int b : GIF) {
			out.write(b);
		}
		out.close();
		return gif;
	}

	@Test
	public void gifFramesAreDecodedAndCycledWithTheirDelay() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File gif = gif(app);

		// loadImage decodes the file at once, so the frames can be checked without drawing.
		AnimatedImageView view = new AnimatedImageView(app, 1);
		view.loadImage(gif);
		assertNotNull(view.frame);
		assertEquals(100, view.decoder.getDelay());
		// ARGB: opaque black.
		assertEquals(0xFF000000, view.frame.getPixel(0, 0));
		assertEquals(0xFFFFFFFF, view.decoder.nextFrame().getPixel(0, 0));
		// After the last frame, the decoder wraps to the first, the same Bitmap object the view
		// holds.
		assertSame(view.frame, view.decoder.nextFrame());

		// a stream that hands the file over a few bytes at a time, as a network stream does
		GifDecoder decoder = new GifDecoder();
		// Reads capped at 2 bytes check that the decoder does not expect one read to fill its
		// buffer.
		assertEquals(0, decoder.decode(new FilterInputStream(new FileInputStream(gif)) {
			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				return super.read(b, off, Math.min(len, 2));
			}
		}));
		assertEquals(0xFFFFFFFF, decoder.getFrame(1).getPixel(0, 0));
	}

	@Test
	public void oneThreadAnimatesTheViewHoweverOftenItIsShown() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File gif = gif(app);
		final AtomicInteger frames = new AtomicInteger();
		// postInvalidate is counted instead of redrawing: the animation thread calls it once per
		// frame.
		AnimatedImageView view = new AnimatedImageView(app, 1) {
			@Override
			public void postInvalidate() {
				frames.incrementAndGet();
			}
		};
		view.loadImage(gif);
		view.setSpeed(1);
		long start = System.currentTimeMillis();
		// Showing twice, hiding and showing again must leave a single thread running.
		view.setVisibility(View.VISIBLE);
		view.setVisibility(View.VISIBLE);
		view.setVisibility(View.GONE);
		view.setVisibility(View.VISIBLE);
		// Over about 1 s, one thread gives about 10 frames; a second thread would roughly double
		// that.
		Thread.sleep(1000);
		// a frame each 100 ms, and the first frame of the thread the hide stopped
		assertTrue(frames.get() <= (System.currentTimeMillis() - start) / 100 + 2);
		// Stopping the animation keeps its thread from outliving the test.
		view.stopAnimation();
	}
}
