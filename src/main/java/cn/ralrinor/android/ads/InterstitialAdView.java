/*
 * Builds interstitial ad screens and installs them as the hosting activity's content view, so
 * context must be an Activity. showFloatingAd nests an InterstitialContentView in a centred,
 * optionally bordered container inside a transparent full-screen layout. It then posts
 * AddCloseButtonTask on the handler so the close button appears three seconds later, and
 * CloseClickListener finishes the activity when that button is tapped. showFullScreenAd replaces
 * the content with a ScreenAdLayout and then notifies the listener.
 */
package cn.ralrinor.android.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralrinor.android.AdListener;
import cn.ralrinor.android.model.AdBase;
import cn.ralrinor.android.model.AdRecord;
import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.ImageLoader2;
import cn.ralrinor.android.util.NinePatchUtils;
import cn.ralrinor.android.view.InterstitialContentView;
import cn.ralrinor.android.view.ScreenAdLayout;

/**
 * You must pass in the context from the 'Activity'
 */
public class InterstitialAdView extends BaseAdView {
	/**
	 * A no-argument Handler binds to the looper of the thread that builds this view, and the
	 * delayed close-button task runs on that thread.
	 */
	Handler handler = new Handler();

	public InterstitialAdView(Context context) {
		super(context);
	}

	/**
	 * @param backgroundStyle
	 *            "Black", "White" or "None"
	 */
	public void showFloatingAd(AdBase ad, int floatingWidth,
			int floatingHeight, String position, String backgroundStyle,
			int backgroundResid, int closeButtonResid, AdListener listener) {

		// Any exception here is swallowed. Nothing is shown and the listener is not told.
		try {
			RelativeLayout layout = new RelativeLayout(context);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			layout.setBackgroundColor(Color.TRANSPARENT);// 整个位置背景色

			// the background
			RelativeLayout relativeLayout = new RelativeLayout(context);
			RelativeLayout.LayoutParams backgroundLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			backgroundLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			// The container is 16 dp larger than the ad in each direction, leaving 8 dp of border
			// per side. For example, a 300x250 dp ad gets a 316x266 dp container.
			backgroundLayoutParams.width = AppUtils
					.dpToPx(context, floatingWidth + 16);
			backgroundLayoutParams.height = AppUtils.dpToPx(context,
					floatingHeight + 16);

			// A non-zero background resource overrides backgroundStyle. Otherwise "Black" or
			// "White" loads a nine-patch border from aduu_res, and "None" or any other value
			// leaves the container without a background.
			if (backgroundResid != 0) {
				relativeLayout.setBackgroundResource(backgroundResid);
			} else {
				if (backgroundStyle.equals("Black")) {
					relativeLayout
							.setBackgroundDrawable(NinePatchUtils
									.loadNinePatchDrawable(context,
											"aduu_res/border_black.9.png"));

				} else if (backgroundStyle.equals("White")) {
					relativeLayout
							.setBackgroundDrawable(NinePatchUtils
									.loadNinePatchDrawable(context,
											"aduu_res/border_white.9.png"));
				} else if (backgroundStyle.equals("None")) {
				}
			}

			// the child
			InterstitialContentView floatingAdView = new InterstitialContentView(
					context, ad, floatingWidth, floatingHeight, position,
					listener);
			RelativeLayout.LayoutParams childLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// The child is exactly the ad size and centred, so the 8 dp margin of the container
			// shows on every side.
			childLayoutParams.width = AppUtils.dpToPx(context, floatingWidth);
			childLayoutParams.height = AppUtils.dpToPx(context, floatingHeight);
			childLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			// the close button

			final ImageView closeButton = new ImageView(context);
			RelativeLayout.LayoutParams closeButtonLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// The close button is pinned to the top-right corner of the bordered container, 25 dp
			// square.
			closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			closeButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			closeButtonLayoutParams.height = AppUtils
					.dpToPx(context, 25);// 25
			closeButtonLayoutParams.width = AppUtils
					.dpToPx(context, 25);// 25
			// A non-zero resource is used as the image over a transparent background. Otherwise
			// exit.png from aduu_res becomes the background drawable.
			if (closeButtonResid != 0) {
				closeButton.setImageResource(closeButtonResid);
				closeButton.setBackgroundColor(Color.TRANSPARENT);
			} else {
				closeButton
						.setBackgroundDrawable(new BitmapDrawable(
								ImageLoader2.loadFromAssetOrPath(context,
										"aduu_res/exit.png", true)));
			}
			closeButton.setOnClickListener(new CloseClickListener(this));

			// Views are nested child, then container, then root before the root becomes the
			// content view. The close button joins relativeLayout later through the delayed task.
			relativeLayout.addView(floatingAdView, childLayoutParams);
			layout.addView(relativeLayout, backgroundLayoutParams);
			((Activity) context).setContentView(layout, layoutParams);

			// the close button only appears after a delay
			handler.postDelayed(
					new AddCloseButtonTask(this, relativeLayout, closeButton,
							closeButtonLayoutParams), 3 * 1000);

		} catch (Exception e) {
		}

	}

	/**
	 * This method has no try block, so errors from ScreenAdLayout or setContentView reach the
	 * caller. onPresentScreen fires only after the content is set, and only when a listener is
	 * given.
	 */
	public void showFullScreenAd(final AdRecord ad, final AdListener listener) {

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		ScreenAdLayout adLayout = new ScreenAdLayout(context,
				ad, listener);
		((Activity) context).setContentView(adLayout, layoutParams);
		if (listener != null) {
			listener.onPresentScreen();
		}
	}

}
