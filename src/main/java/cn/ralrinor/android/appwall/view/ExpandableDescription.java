/*
 * Shows an app description under a heading, with the body cut to four lines and a row below
 * holding a down arrow at the right. Tapping that row runs toggleContent through
 * DescriptionToggleListener. toggleContent rebuilds the body with or without the line limit and
 * swaps the arrow image, using collapsed to know which form is showing. Errors in either step are
 * swallowed.
 */
package cn.ralrinor.android.appwall.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrinor.android.appwall.util.AppWallColors;
import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.ImageLoader2;

public class ExpandableDescription extends LinearLayout {
	/**
	 * True means the four-line summary is currently shown.
	 */
	boolean collapsed = true;
	
	TextView label = null;
	TextView contentView = null;

	ImageView arrowView = null;
	
	LinearLayout.LayoutParams labelParams;
	LinearLayout.LayoutParams contentParams;
	
	/**
	 * Holds only the body, so toggleContent can swap the TextView in place without moving it from
	 * between the heading and the arrow row.
	 */
	LinearLayout contentLayout = null;
	RelativeLayout arrowContainer = null;
	RelativeLayout.LayoutParams arrowParams;
	RelativeLayout.LayoutParams arrowContainerParams = null;
	
	public ExpandableDescription(Context context, final String content) {
		super(context);
		try {
			this.setOrientation(VERTICAL);
			// label
			label = new TextView(context);
			label.setText("软件介绍：");
			label.setTextSize(16);
			// Color.parseColor throws on an unparseable string, which here silently ends
			// construction.
			label.setTextColor(Color.parseColor(AppWallColors.getLabelColor()));

			labelParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);

			labelParams.leftMargin = AppUtils.dpToPx(context, 15);
			labelParams.rightMargin = AppUtils.dpToPx(context, 15);
			labelParams.topMargin = AppUtils.dpToPx(context, 10);

			this.addView(label, labelParams);

			// content
			contentLayout = new LinearLayout(context);

			contentView = new TextView(context);
			contentView.setText(content);
			
			//setMaxLines(4)设置显示的文字行数
			contentView.setMaxLines(4);
			
			contentView.setTextSize(16);
			contentView.setTextColor(Color.parseColor("#484848"));

			contentParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);

			contentParams.leftMargin = AppUtils.dpToPx(context, 15);
			contentParams.rightMargin = AppUtils.dpToPx(context, 15);
			contentParams.topMargin = AppUtils.dpToPx(context, 5);
			contentParams.bottomMargin = AppUtils.dpToPx(context, 5);
			
			contentLayout.addView(contentView, contentParams);
			this.addView(contentLayout);

			//下拉按钮
			arrowContainer = new RelativeLayout(context);
			arrowContainerParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);

			arrowView = new ImageView(context);
			arrowView.setBackgroundColor(Color.TRANSPARENT);

			arrowView.setBackgroundDrawable(new BitmapDrawable(
					ImageLoader2.loadFromAssetOrPath(context,
							"aduu_res/ic_more_arrow_down.png",
							true)));

			// The listener sits on the full-width row rather than the 18dp arrow, so a tap
			// anywhere along the row toggles; it keeps the original text for rebuilding the body.
			arrowContainer.setOnClickListener(new DescriptionToggleListener(this, context, content));

			// The arrow is an 18dp square at the row's right edge, and toggleContent later swaps
			// its image.
			arrowParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(context, 18), AppUtils.dpToPx(context, 18));
			arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			arrowContainer.addView(arrowView, arrowParams);
			// Set after addView, but on the same params object the arrow holds, so it still
			// applies at layout.
			arrowParams.rightMargin = AppUtils.dpToPx(context, 15);
			
			this.addView(arrowContainer, arrowContainerParams);
		} catch (Exception ex) {
		}
	}
	
	/**
	 * Swaps between the full text and the four-line summary by replacing the TextView rather than
	 * changing its line limit, then flips the flag.
	 */
	protected void toggleContent(Context context, String contentText) {
		// Each branch reapplies size and colour because the new TextView starts from defaults, and
		// reuses contentParams to keep the 15dp side and 5dp vertical margins.
		try {
			if (collapsed) {//显示详细介绍
				arrowView.setBackgroundDrawable(new BitmapDrawable(
						ImageLoader2.loadFromAssetOrPath(context,
								"aduu_res/ic_more_arrow_up.png", true)));//箭头朝上
				
				//erase old content
				contentLayout.removeView(contentView);
				
				contentView = new TextView(context);
				contentView.setTextSize(16);
				contentView.setText(contentText);
				contentView.setTextColor(Color.parseColor("#484848"));
				
				contentLayout.addView(contentView, contentParams);
							
				// Flipped last, so an exception above leaves the flag unchanged.
				collapsed = false;
				
			} else if (!collapsed)//显示概要介绍
			{
				arrowView.setBackgroundDrawable(new BitmapDrawable(
						ImageLoader2.loadFromAssetOrPath(context,
								"aduu_res/ic_more_arrow_down.png",
								true)));//箭头朝下
                
				//erase old content
				contentLayout.removeView(contentView);
				
				contentView = new TextView(context);
				contentView.setTextSize(16);
				contentView.setMaxLines(4);
				contentView.setText(contentText);
				contentView.setTextColor(Color.parseColor("#484848"));
				
				contentLayout.addView(contentView, contentParams);
				
				collapsed = true;
			}
		} catch (Exception ex) {
		}
	}
}
