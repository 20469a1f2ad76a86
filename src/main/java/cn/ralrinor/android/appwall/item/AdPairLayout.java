/*
 * Builds a wrap-content RelativeLayout, centred by gravity, that holds two AnimatedImageViews of
 * the same 300×250 dp size. Both are pinned to the top and centred horizontally. The views are
 * created once in the constructor and handed out through public fields or the getters. Any
 * exception during setup is swallowed, which leaves the fields not yet assigned at that point
 * null.
 */
package cn.ralrinor.android.appwall.item;

import android.content.Context;
import android.view.Gravity;
import android.widget.RelativeLayout;

import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.view.AnimatedImageView;

public class AdPairLayout extends RelativeLayout {

	public AnimatedImageView firstView;
	public AnimatedImageView secondView;
	RelativeLayout.LayoutParams selfParams, firstParams, secondParams;

	public AdPairLayout(Context context) {
		super(context);
		try {
			selfParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			setLayoutParams(selfParams);
			setGravity(Gravity.CENTER);
			firstView = new AnimatedImageView(context, 1);
			firstParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(context, 300.0F), AppUtils.dpToPx(context, 250.0F));
			firstParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			firstParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			addView(firstView, firstParams);

			// Added after firstView with identical size and rules, so it fills the same rectangle
			// and is drawn above it; it passes 0 where firstView passes 1.
			secondView = new AnimatedImageView(context, 0);
			secondParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(context, 300.0F), AppUtils.dpToPx(context, 250.0F));
			secondParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			secondParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			addView(secondView, secondParams);
		} catch (Exception e) {

		}
	}

	public AnimatedImageView getFirstView() {
		return firstView;
	}

	public AnimatedImageView getSecondView() {
		return secondView;
	}
	
}
