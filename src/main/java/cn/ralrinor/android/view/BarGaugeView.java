/*
 * Draws a stack of horizontal lines centred in the view, each higher and wider than the one below,
 * with lines past the eleventh in red. Width and baseline are captured by setBarCount, so the view
 * must already be laid out when it is called.
 */
package cn.ralrinor.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class BarGaugeView extends View {
	private int barCount = 0;
	private int width;
	private int baseline;
	private final int barMargin = 5;
	private Paint paint;

	public BarGaugeView(Context ctx) {
		super(ctx);
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
		this.paint.setStrokeJoin(Paint.Join.ROUND);
		this.paint.setStrokeCap(Paint.Cap.SQUARE);
		this.paint.setStrokeWidth(4);
	}

	public void setBarCount(int count) {
		// A zero width is read again on the next call, so calls made before layout try again
		// later.
		if (this.width == 0) {
			this.width = getWidth();
			this.baseline = getHeight() - barMargin;
		}

		this.barCount = count;
		this.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < barCount; i++) {
			if (i < 11)
				this.paint.setColor(Color.WHITE);
			else
				this.paint.setColor(Color.RED);
			
			// Bar i spans width/2 ± 5i at 8i above the baseline; for a width of 200, bar 3 runs
			// from 85 to 115, 24 pixels above the baseline.
			canvas.drawLine(width / 2 - barMargin * i, baseline - i * (barMargin + 3), width / 2 + barMargin * i, baseline
					- i * (barMargin + 3), this.paint);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
