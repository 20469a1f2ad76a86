/*
 * Draws its own text at a horizontal offset that drops by one pixel every 35 ms and wraps back to
 * a quarter of the view width, but only when the text is wider than the view. prepareScroll
 * measures the text and decides whether to scroll. It runs on each size change, so text set later
 * needs another prepareScroll call. A text colour, size or typeface must be set before drawing,
 * since only those setters assign textPaint.
 */
package cn.ralrinor.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

import cn.ralrinor.android.util.AppUtils;

/**
 * Scrolling single-line TextView.
 */
public class MarqueeTextView extends TextView {

	private Paint textPaint;

	private float textWidth;
	private float textBaseline;
	private float scrollX;
	private float gapWidth = 50.0f;

	private String marqueeText = "";

	private boolean scrolling;

	public MarqueeTextView(Context context) {
		super(context);
	}

	private void startScroll() {
		scrollX = gapWidth;
		scrolling = true;
	}

	private void stopScroll() {
		scrollX = 0;
		scrolling = false;
	}

	public void prepareScroll() {
		textWidth = getPaint().measureText(marqueeText);

		// Example: a view 400 pixels wide gives a 100-pixel gap; a zero width falls back to 50.
		gapWidth = getWidth() / 4;
		if (gapWidth == 0)
			gapWidth = 50.0f;
		
		textBaseline = getTextSize() + getPaddingTop();
		stopScroll();
		if (getWidth() > 0) {
			if (textWidth > getWidth()) {
				startScroll();
			}
		}
	}

	public void setMarqueeText(String text) {
		marqueeText = text == null ? "" : text;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		canvas.drawText(marqueeText, scrollX, textBaseline, textPaint);

		if (scrolling) {
			try {
				scrollX -= 1;

				// Example: text 600 wide in a view 400 wide gives 300, so the offset wraps once it
				// passes -300.
				int tempWidth = (int) (textWidth - (getWidth() * 3 / 4));
				if (scrollX < -tempWidth) {
					scrollX = gapWidth;
				}

				postInvalidateDelayed(35);
			} catch (Exception ex) {
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		prepareScroll();
	}

	@Override
	public void setTextColor(int color) {
		super.setTextColor(color);
		textPaint = getPaint();
		textPaint.setColor(color);
	}

	@Override
	public void setTextSize(float size) {
		// The size arrives in dp and is converted to pixels for both the view and the drawing
		// paint.
		super.setTextSize(AppUtils.dpToPx(getContext(), size));
		textPaint = getPaint();
		textPaint.setTextSize(AppUtils.dpToPx(getContext(), size));
	}

	@Override
	public void setTypeface(Typeface tf) {
		super.setTypeface(tf);
		textPaint = getPaint();
		textPaint.setTypeface(tf);
	}
}
