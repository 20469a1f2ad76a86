package cn.ralrinor.android.appwall.item;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralrinor.android.appwall.util.AppWallColors;
import cn.ralrinor.android.util.AppUtils;

/**
 * The wall's two tabs over the container of their panels. The second tab starts selected.
 */
public class AppTabBar extends LinearLayout {
	public FrameLayout firstTabFrame;
	public FrameLayout secondTabFrame;
	public TextView firstTab;
	public TextView secondTab;
	public LinearLayout panelContainer;

	public AppTabBar(Context context) {
		super(context);
		setOrientation(VERTICAL);
		LinearLayout tabs = new LinearLayout(context);
		firstTabFrame = new FrameLayout(context);
		secondTabFrame = new FrameLayout(context);
		firstTab = createTab(context, "应用");
		secondTab = createTab(context, "游戏");
		firstTabFrame.addView(firstTab);
		secondTabFrame.addView(secondTab);
		// A white background marks the selected tab, and the inactive colour marks the other.
		firstTabFrame.setBackgroundColor(Color.parseColor(AppWallColors.getInactiveTabColor()));
		secondTabFrame.setBackgroundColor(Color.WHITE);
		// Width 0 with weight 1 splits the row equally between the two tabs. The height comes from
		// AppUtils.dpToPx(context, 40).
		LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(0, AppUtils.dpToPx(context, 40), 1);
		tabs.addView(firstTabFrame, tabParams);
		// Each tab gets its own copy of the params, so one object is not attached to both views.
		tabs.addView(secondTabFrame, new LinearLayout.LayoutParams(tabParams));
		addView(tabs, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		panelContainer = new LinearLayout(context);
		// MATCH_PARENT height lets the panel container take the space below the tab row.
		addView(panelContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private static TextView createTab(Context context, String text) {
		TextView tab = new TextView(context);
		tab.setText(text);
		tab.setGravity(Gravity.CENTER);
		tab.setTextColor(Color.parseColor(AppWallColors.getTextColor()));
		tab.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return tab;
	}
}
