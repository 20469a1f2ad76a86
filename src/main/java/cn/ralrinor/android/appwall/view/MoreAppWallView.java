/*
 * Builds a vertical section with a header row and, below it, a two-column ExpandedGridView. The
 * header has a title on the left and an 80×25dp "更 多" button on the right. The grid is exposed as
 * recommendGrid for the caller to fill. A tap anywhere on the button goes to MoreClickListener,
 * which opens the app wall when the network is up. All views are built in the constructor inside
 * one try, so an exception leaves the section partly built with no report.
 */
package cn.ralrinor.android.appwall.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrinor.android.appwall.util.ButtonDrawables;

public class MoreAppWallView extends LinearLayout {

	public MoreAppWallView(Context context,int pageIndex,Handler handler) {
		super(context);
		try{
			this.setOrientation(VERTICAL);
			headerLayout = new RelativeLayout(context);
			// The header takes full width and its own content height, with 5dp between it and the
			// grid.
			rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			rootParams.bottomMargin = cn.ralrinor.android.util.AppUtils.dpToPx(context, 5);
			rootParams.bottomMargin = cn.ralrinor.android.util.AppUtils.dpToPx(context, 5);
			this.setOrientation(LinearLayout.VERTICAL);
			
			// recommendGrid is declared below with = null, but field initializers run before this
			// body, so this assignment sticks. Null attributes mean the grid is set up only by the
			// calls that follow.
			recommendGrid = new cn.ralrinor.android.appwall.item.ExpandedGridView(context, null);
			recommendGrid.setGravity(Gravity.CENTER_HORIZONTAL);
			recommendGrid.setNumColumns(2);
			// A transparent selector means pressed or focused grid items show no highlight.
			recommendGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// These spacings are pixels, unlike the dp margins around the grid.
			recommendGrid.setHorizontalSpacing(10);
			recommendGrid.setVerticalSpacing(10);
			// The grid is inset 15dp on each side and 10dp at the bottom, and its FILL_PARENT
			// height lets it take the rest of the section's height.
			gridParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
			gridParams.rightMargin = cn.ralrinor.android.util.AppUtils.dpToPx(context, 15);
			gridParams.leftMargin = cn.ralrinor.android.util.AppUtils.dpToPx(context, 15);
			gridParams.bottomMargin = cn.ralrinor.android.util.AppUtils.dpToPx(context, 10);
			
			
			
			titleView = new TextView(context);
			titleView.setText("大家都在看：");
			titleView.setTextSize(16);
			titleView.setTextColor(Color.parseColor("#3fb2cf"));
			titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			titleParams.leftMargin = cn.ralrinor.android.util.AppUtils.dpToPx(context, 15);
			titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
			
			// 按钮
			buttonLayout = new RelativeLayout(context);
			buttonLayout.setPadding(cn.ralrinor.android.util.AppUtils.dpToPx(context, 4), 0, cn.ralrinor.android.util.AppUtils.dpToPx(context, 4),  0);
			
			iconView = new ImageView(context);
			// The icon is 20dp square with 4dp on each side inside the button. ID 201 is the
			// anchor that lets the label sit to its right.
			iconParams = new RelativeLayout.LayoutParams(cn.ralrinor.android.util.AppUtils.dpToPx(context, 20), cn.ralrinor.android.util.AppUtils.dpToPx(context, 20));
			iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
			iconParams.rightMargin = cn.ralrinor.android.util.AppUtils.dpToPx(context, 4);
			iconParams.leftMargin = cn.ralrinor.android.util.AppUtils.dpToPx(context, 4);
			iconView.setBackgroundDrawable(new BitmapDrawable(cn.ralrinor.android.util.ImageLoader2.loadFromAssetOrPath(context,"aduu_res/2-action-search.png",true)));
			iconView.setId(201);
			labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
			labelParams.addRule(RelativeLayout.RIGHT_OF, 201);
			labelView = new TextView(context);
			labelView.setPadding(0, 0, 0, 0);
			labelView.setText("更 多");
			labelView.setTextSize(16);
			// Same background drawable as the install button, from ButtonDrawables.
			buttonLayout.setBackgroundDrawable(ButtonDrawables.createDownloadBackground(context));
			// The listener is on the whole button layout. The icon and label inside are not
			// clickable themselves, so taps on them reach this listener too.
			this.buttonLayout.setOnClickListener(new MoreClickListener(this, context));
			labelView.setTextColor(Color.WHITE);
			
			buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The button is fixed at 80×25dp, so the icon and label must fit inside it after its
			// 4dp side padding.
			buttonParams.height = cn.ralrinor.android.util.AppUtils.dpToPx(context, 25);
			buttonParams.width = cn.ralrinor.android.util.AppUtils.dpToPx(context, 80);
			buttonParams.rightMargin = cn.ralrinor.android.util.AppUtils.dpToPx(context, 15);
			buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
			headerLayout.addView(titleView,titleParams);
			

			buttonLayout.addView(iconView,iconParams);
			buttonLayout.addView(labelView,labelParams);
			headerLayout.addView(buttonLayout,buttonParams);
			// The header is added first so it sits above the grid in this vertical layout.
			this.addView(headerLayout,rootParams);
			this.addView(recommendGrid,gridParams);
			
		}catch(Exception e){
			
		}
	}
	/**
	 * 子控件
	 */
	public cn.ralrinor.android.appwall.item.ExpandedGridView recommendGrid=null;
	boolean enabled = true;
	RelativeLayout headerLayout;
	LinearLayout.LayoutParams rootParams;
	LinearLayout.LayoutParams gridParams;
	
	TextView titleView;
	RelativeLayout.LayoutParams titleParams;
	
	RelativeLayout buttonLayout;
	ImageView iconView;
	RelativeLayout.LayoutParams iconParams;
	RelativeLayout.LayoutParams labelParams;
	TextView labelView;
	RelativeLayout.LayoutParams buttonParams;
}
