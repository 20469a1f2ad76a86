/*
 * Wraps a GalleryView in a white RelativeLayout at full width and a fixed 200dp height, with 3dp
 * padding above and 8dp below. Callers reach the public gallery field to fill it.
 */
package cn.ralrinor.android.appwall.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import cn.ralrinor.android.appwall.widget.gallery.GalleryView;

/**
 * 顶部图片轮播控件
 */
public class GalleryContainerView extends RelativeLayout{
	public GalleryView gallery=null;
	RelativeLayout container;
	public GalleryContainerView(Context context) {
		super(context);
		try{
			
			this.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
			container=new RelativeLayout(context);
			gallery = new GalleryView(context);
			// setSpacing takes pixels, so this 10 is not scaled by density the way the dp values
			// here are.
			gallery.setSpacing(10);
			galleryParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					cn.ralrinor.android.util.AppUtils.dpToPx(context, 200));
			this.setPadding(0,cn.ralrinor.android.util.AppUtils.dpToPx(context, 3),0, cn.ralrinor.android.util.AppUtils.dpToPx(context, 8));
			container.addView(gallery,galleryParams);
			this.addView(container);
		}catch(Exception e){
			
		}
		
	}
	 private RelativeLayout.LayoutParams galleryParams;
}
