package cn.ralrinor.android.appwall.widget.layout;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The footer row of a load-more list: one button.
 */
public class LoadMoreFooter extends LinearLayout {
	private Button button;

	public LoadMoreFooter(Context context) {
		super(context);
		button = new Button(context);
		// Default label; callers can change it through getButton.
		button.setText("上拉加载更多");
		// Full width, so the whole footer row is the button.
		addView(button, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public Button getButton() {
		return button;
	}
}
