package cn.ralrinor.android.appwall.widget.layout;

import android.content.Context;
import android.widget.LinearLayout;

import cn.ralrinor.android.appwall.widget.DividerPanel;

/**
 * The list tab's frame around its panel.
 */
public class NavigationHolder extends LinearLayout {
	private DividerPanel dividerPanel;

	public NavigationHolder(Context context) {
		super(context);
		// As in ContentHolder, these params hold only if the holder is added without its own; the
		// panel fills it.
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dividerPanel = new DividerPanel(context);
		addView(dividerPanel, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public DividerPanel getDividerPanel() {
		return dividerPanel;
	}
}
