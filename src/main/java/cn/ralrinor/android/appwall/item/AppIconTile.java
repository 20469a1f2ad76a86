/*
 * Builds a square app tile whose inner sizes all scale from the requested cell height. A clickable
 * container with a drawn background holds an icon centered at the top and a centered one-line
 * label under it. The icon and the label are public so callers can fill them.
 */
package cn.ralrinor.android.appwall.item;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrinor.android.appwall.util.ButtonDrawables;
import cn.ralrinor.android.util.AppUtils;

public class AppIconTile extends RelativeLayout{
	RelativeLayout container;
	RelativeLayout.LayoutParams containerParams;
	
	public ImageView icon;
	RelativeLayout.LayoutParams iconParams;
	
	public TextView label;
	RelativeLayout.LayoutParams labelParams;
	
	/**
	 * The 90 defaults are overwritten in the constructor, and 90 is also the design size that
	 * scale divides by.
	 */
	int iconWidth = 90;
	int iconHeight = 90;
	
	private float scale;
	
	public AppIconTile(Context context, int cellWidth, int cellHeight) {
		super(context);
		try
		{
			iconWidth = AppUtils.dpToPx(context, cellWidth);
			iconHeight = AppUtils.dpToPx(context, cellHeight);
			
			// Every size below is a fraction of a 90-unit design; for example, a cell height that
			// gives 180 px makes scale 2, so the container is 170 px square, the icon 100 px, and
			// the padding 6 px.
			scale = iconHeight/90f;
			
			setGravity(Gravity.CENTER);
			
			setPadding((int)(3*scale),(int)(3*scale),(int)(3*scale),(int)(3*scale));
			
			container = new RelativeLayout(context);
			container.setBackgroundDrawable(ButtonDrawables.createColorBackground(context));
			container.setClickable(true);
			containerParams = new RelativeLayout.LayoutParams((int)(85*scale),(int)(85*scale));
			
			icon = new ImageView(context);
			icon.setId(101);
			iconParams = new RelativeLayout.LayoutParams((int)(50*scale),(int)(50*scale));
			iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			iconParams.topMargin = (int)(10*scale);
			
			label = new TextView(context);
			labelParams = new RelativeLayout.LayoutParams((int)(80*scale),LayoutParams.WRAP_CONTENT);
			label.setTextColor(Color.BLACK);
			// setTextSize(float) takes scaled pixels, so the pixel size 12*scale is passed through
			// AppUtils.convertPxToDp first.
			label.setTextSize(AppUtils.convertPxToDp(context, 12*scale));
			label.setMaxLines(1);
			label.setGravity(Gravity.CENTER);
			labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// This relies on id 101 being set on the icon before getId() is read.
			labelParams.addRule(RelativeLayout.BELOW, icon.getId());
			labelParams.topMargin = (int)(2*scale);
			labelParams.bottomMargin = (int)(5*scale);
			
			container.addView(icon,iconParams);
			container.addView(label,labelParams);
			addView(container,containerParams);
		}catch(Exception e)
		{
			
		}
	}
}
