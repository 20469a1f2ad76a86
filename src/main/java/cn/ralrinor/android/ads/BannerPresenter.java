package cn.ralrinor.android.ads;

import android.content.Context;
import android.view.View;

import cn.ralrinor.android.AdCaller;
import cn.ralrinor.android.banner.AdImageView;
import cn.ralrinor.android.banner.BannerView;
import cn.ralrinor.android.banner.ImageTextView;
import cn.ralrinor.android.banner.TitleView;
import cn.ralrinor.android.model.AdBase;
import cn.ralrinor.android.model.AdDetail;
import cn.ralrinor.android.model.AdPopup;
import cn.ralrinor.android.model.NativeAd;
import cn.ralrinor.android.util.Logger;

/**
 * The banner presenter: renders an ad with the banner view of its kind and show mode (1 image and
 * text, 2 image, other modes but 3 (web page) the title line; an app ad gets BannerView) and hands the view to the
 * caller. Each view reports its show itself.
 */
public class BannerPresenter {
	private final Context context;
	/** Banner size in dip. */
	private final int width;
	private final int height;
	private final String textColorValue;
	private final String alphaValue;

	public BannerPresenter(Context context, int width, int height, String textColorValue,
			String alphaValue) {
		this.context = context;
		this.width = width;
		this.height = height;
		this.textColorValue = textColorValue;
		this.alphaValue = alphaValue;
	}

	public void show(AdCaller caller, AdBase ad) {
		View view = null;
		try {
			view = render(ad);
		} catch (Exception e) {
			Logger.error("BannerPresenter", "show", e);
		}
		if (view == null)
			caller.onAdFailed(2);
		else
			caller.onAdShown(view);
	}

	private View render(AdBase ad) {
		if (ad instanceof AdDetail) {
			BannerView banner = new BannerView(context, (AdDetail) ad, width, height);
			banner.show();
			return banner;
		}
		String mode = null;
		if (ad instanceof AdPopup)
			mode = ((AdPopup) ad).getShowMode();
		if (ad instanceof NativeAd)
			mode = ((NativeAd) ad).getSmode();
		if ("1".equals(mode)) {
			ImageTextView banner = new ImageTextView(context, ad, width, height);
			banner.setTitleColorValue(textColorValue);
			banner.setAlphaValue(alphaValue);
			banner.render();
			return banner;
		}
		if ("2".equals(mode)) {
			AdImageView banner = new AdImageView(context, ad, height, width);
			banner.setAlphaValue(alphaValue);
			banner.show();
			return banner;
		}
		if (ad instanceof AdPopup && !"3".equals(mode)) {
			TitleView banner = new TitleView(context, (AdPopup) ad);
			banner.setTextColorValue(textColorValue);
			banner.setAlphaValue(alphaValue);
			banner.render();
			return banner;
		}
		return null;
	}
}
