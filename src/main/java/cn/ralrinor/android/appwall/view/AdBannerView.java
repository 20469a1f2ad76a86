/*
 * Builds a one-row footer strip with a line of small text and three 16dp icons on its right, all
 * vertically centred in a full-width RelativeLayout. That RelativeLayout is the only child of this
 * horizontal LinearLayout. Positions are chained by view ID from the right edge inward, so the IDs
 * set here and the LEFT_OF rules below must stay in step. Everything is built in the constructor,
 * and an exception stops the build silently, leaving whatever was already added.
 */
package cn.ralrinor.android.appwall.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.ImageLoader2;

/**
 * 广告条子布局
 */
public class AdBannerView extends LinearLayout {
	RelativeLayout bannerLayout;
	TextView adText;
	ImageView icon360;
	ImageView iconTencent;
	ImageView iconJinshan;
	
	RelativeLayout.LayoutParams bannerParams;
	RelativeLayout.LayoutParams adTextParams;
	RelativeLayout.LayoutParams icon360Params;
	RelativeLayout.LayoutParams iconTencentParams;
	RelativeLayout.LayoutParams iconJinshanParams;
	
	public AdBannerView(Context context) {
		super(context);
		try{
			this.setOrientation(LinearLayout.HORIZONTAL);
			// 5dp side padding keeps the text and the rightmost icon off the strip's edges, and
			// 2dp of padding sits below the strip.
			this.setPadding( AppUtils.dpToPx(context, 5),0, AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 2));
			bannerLayout = new RelativeLayout(context);
			bannerParams = new RelativeLayout.LayoutParams(AdBannerView.LayoutParams.FILL_PARENT,AdBannerView.LayoutParams.WRAP_CONTENT);
			
			adText = new TextView(context);
			adTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			adTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
			adText.setText("Ads By adnetwork.example 应用,游戏均通过安全认证 ");
			adText.setTextColor(Color.parseColor(cn.ralrinor.android.appwall.util.AppWallColors.getTextColor()));
			// One line only: the text's right edge is held at the first icon, so long text is cut
			// short rather than wrapping under the icons.
			adText.setMaxLines(1);
			adText.setTextSize(12);
			// ID 100 is not the target of any rule here. IDs 101 to 103 below are, and they only
			// need to be unique among bannerLayout's children.
			adText.setId(100);
			
			// icons
			icon360 = new ImageView(context);
			icon360.setId(101);
			iconJinshan = new ImageView(context);
			iconJinshan.setId(102);
			iconTencent = new ImageView(context);
			iconTencent.setId(103);
			icon360Params = new RelativeLayout.LayoutParams(AppUtils.dpToPx(context, 16), AppUtils.dpToPx(context, 16));
			iconJinshanParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(context, 16), AppUtils.dpToPx(context, 16));
			iconTencentParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(context, 16), AppUtils.dpToPx(context, 16));
			icon360Params.addRule(RelativeLayout.CENTER_VERTICAL);
			iconJinshanParams.addRule(RelativeLayout.CENTER_VERTICAL);
			iconTencentParams.addRule(RelativeLayout.CENTER_VERTICAL);
			// This is the anchor of the chain: view 103 sits at the right edge, 102 to its left,
			// 101 to the left of 102, and the text ends at 101's left edge. Removing an icon means
			// re-pointing the LEFT_OF rule of the view to its left.
			iconTencentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// 图标从右往左依次排列，文字在最左侧图标左边
			iconJinshanParams.addRule(RelativeLayout.LEFT_OF, 103);
			icon360Params.addRule(RelativeLayout.LEFT_OF, 102);
			adTextParams.addRule(RelativeLayout.LEFT_OF, 101);
			// The bitmaps are set as backgrounds, so the 16dp LayoutParams, not the bitmap's own
			// size, decide how large each icon is drawn.
			icon360.setBackgroundDrawable(new BitmapDrawable(ImageLoader2.loadFromAssetOrPath(context,"aduu_res/ic_360.png",true)));
			iconJinshan.setBackgroundDrawable(new BitmapDrawable(ImageLoader2.loadFromAssetOrPath(context,"aduu_res/ic_jinshan.png",true)));
			iconTencent.setBackgroundDrawable(new BitmapDrawable(ImageLoader2.loadFromAssetOrPath(context,"aduu_res/ic_tencent.png",true)));
			
			bannerLayout.addView(adText,adTextParams);
			bannerLayout.addView(icon360,icon360Params);
			bannerLayout.addView(iconJinshan,iconJinshanParams);
			bannerLayout.addView(iconTencent,iconTencentParams);
			this.addView(bannerLayout,bannerParams);
		}catch(Exception e){
			
		}
	}

}
