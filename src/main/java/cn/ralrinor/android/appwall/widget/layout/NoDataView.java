package cn.ralrinor.android.appwall.widget.layout;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shown in place of a list that has no rows: a picture over a line of text.
 */
public class NoDataView extends LinearLayout {
	private ImageView imageView;
	private TextView textView;

	public NoDataView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		imageView = new ImageView(context);
		textView = new TextView(context);
		// The image is added first, so with vertical orientation the picture sits over the text;
		// both stay empty until set through the getters.
		addView(imageView);
		addView(textView);
	}

	public ImageView getImageView() {
		return imageView;
	}

	public TextView getTextView() {
		return textView;
	}
}
