package cn.ralrinor.android.appwall.item;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrinor.android.appwall.util.AppWallColors;
import cn.ralrinor.android.util.AppUtils;

/**
 * A related-app cell: the icon in its own frame, the title and the subtitle below it.
 */
public class AppLabelItemView extends LinearLayout {
	public ImageView icon;
	public TextView title;
	public TextView subtitle;

	public AppLabelItemView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout frame = new RelativeLayout(context);
		icon = new ImageView(context);
		frame.addView(icon, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The frame is square, AppUtils.dpToPx(context, 60) on each side, and the icon fills it.
		addView(frame, new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 60), AppUtils.dpToPx(context, 60)));
		title = new TextView(context);
		// Single-line text keeps every cell the same height, whatever the title length.
		title.setSingleLine(true);
		title.setTextColor(Color.parseColor(AppWallColors.getTextColor()));
		addView(title);
		subtitle = new TextView(context);
		subtitle.setSingleLine(true);
		// The subtitle takes the user-count colour, not the title's text colour.
		subtitle.setTextColor(Color.parseColor(AppWallColors.getUserCountColor()));
		addView(subtitle);
	}
}
