package cn.ralrinor.android.appwall.widget.layout;

import android.content.Context;
import android.widget.LinearLayout;

import cn.ralrinor.android.appwall.widget.GridPanel;

/**
 * The grid tab's frame around its panel.
 */
public class ContentHolder extends LinearLayout {
	private GridPanel gridPanel;

	public ContentHolder(Context context) {
		super(context);
		// These params hold only if the holder is added without params of its own; addView with
		// params replaces them.
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		gridPanel = new GridPanel(context);
		addView(gridPanel, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public GridPanel getGridPanel() {
		return gridPanel;
	}
}
