/*
 * Plays a decoded GIF. A background thread calls postInvalidate once per frame delay divided by
 * speed, and onDraw paints the current frame and then advances the decoder to the next one. Window
 * or view visibility starts and stops the thread. loadImage must run first, and setSpeed must
 * receive a non-zero value before the animation starts; a zero speed makes the division throw,
 * which ends the thread silently.
 */
package cn.ralrinor.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import cn.ralrinor.android.util.GifDecoder;

import java.io.File;
import java.io.FileInputStream;

public class AnimatedImageView extends ImageView implements Runnable {

	private boolean running = true;
	// the one thread that animates; another one that is still sleeping ends when it wakes
	private volatile Thread animator;
	GifDecoder decoder;
	Bitmap frame;
	/**
	 * 0 draws the frame at its own size, 1 stretches it to the view, and 2 fills the view width
	 * while keeping the aspect ratio.
	 */
	int scaleMode;
	int speed;

	public AnimatedImageView(Context context, int scale) {
		super(context);
		scaleMode = scale;
	}

	public void stopAnimation() {
		running = false;
		animator = null;
	}

	public void setSpeed(int s) {
		speed = s;
	}

	public void loadImage(File imagePath) {
		decoder = new GifDecoder();
		try {
			FileInputStream in = new FileInputStream(imagePath);
			decoder.decode(in);

		} catch (Exception e) {
		}
		// A failed decode is ignored and getImage's result is used as it is; while frame is null,
		// onDraw paints nothing.
		frame = decoder.getImage();
	}

	public void startAnimation() {
		running = true;
		// A live thread is reused, so repeated calls do not start a second animator.
		if (animator == null || !animator.isAlive()) {
			animator = new Thread(this);
			animator.start();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (scaleMode == 1 && frame != null) {
			Rect src = new Rect(0, 0, getWidth(), getHeight());
			canvas.drawBitmap(frame, null, src, null);
			frame = decoder.nextFrame();
		}

		if (scaleMode == 0 && frame != null) {
			Rect src = new Rect(0, 0, frame.getWidth(), frame.getHeight());
			canvas.drawBitmap(frame, null, src, null);
			frame = decoder.nextFrame();
		}

		if (scaleMode == 2 && frame != null) {
			// Example: a view 300 wide and a 100x50 frame give a 300x150 destination.
			Rect src = new Rect(0, 0, getWidth(), getWidth() * frame.getHeight()
					/ frame.getWidth());
			canvas.drawBitmap(frame, null, src, null);
			frame = decoder.nextFrame();
		}

	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		try {
			if (visibility == View.VISIBLE) {
				startAnimation();
			}
			if (visibility != View.VISIBLE) {
				stopAnimation();
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void run() {
		try {
			// A GIF with no positive delay never animates; the thread exits at once.
			if (decoder.getDelay() > 0) {
				while (running && animator == Thread.currentThread()) {
					postInvalidate();
					// Example: a 100 ms delay with speed 2 sleeps 50 ms between redraws.
					Thread.sleep(decoder.getDelay() / speed);
				}
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		try {
			if (visibility == View.VISIBLE) {
				startAnimation();
			}
			if (visibility != View.VISIBLE) {
				stopAnimation();
			}
		} catch (Exception e) {
		}

	}

}
