package cn.ralrinor.android.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * Confirm overlay laid over a banner: a dimmed layer with one centred action button.
 */
public class AdActionView extends RelativeLayout {
	private final Button actionButton;

	public AdActionView(Context context) {
		super(context);
		setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
		actionButton = new Button(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_IN_PARENT);
		addView(actionButton, params);
		setClickable(true);
	}

	public Button getActionButton() {
		return actionButton;
	}
}
