/*
 * Builds the image view for a popup or native ad inside a RelativeLayout. The constructor only
 * stores the ad, context and size, or hides the view when the ad is null. Nothing is drawn until
 * show(), which dispatches on the ad's runtime type to showPopupAd or showNativeAd. Both paths
 * read alphaValue once, so setAlphaValue has to come before show(). Each path loads the bitmap and
 * picks an AnimatedImageView for names ending in .gif or a plain ImageView otherwise. It then
 * attaches a click listener to the container, adds the image and reports the ad through
 * AdTaskLauncher.sendAd.
 */
package cn.ralrinor.android.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralrinor.android.util.Logger;
import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.ImageLoader2;
import cn.ralrinor.android.util.FileUtils;
import cn.ralrinor.android.ad.AdClickListener;
import cn.ralrinor.android.http.AdTaskLauncher;
import cn.ralrinor.android.model.AdBase;
import cn.ralrinor.android.model.AdPopup;
import cn.ralrinor.android.model.NativeAd;
import cn.ralrinor.android.view.AnimatedImageView;

public class AdImageView extends RelativeLayout {

	/**
	 * Stays null when the constructor received null, so show() then matches neither type and draws
	 * nothing.
	 */
	private AdBase adInfo = null;
	/**
	 * Decimal text parsed with Integer.valueOf each time it is applied, e.g. "128" gives
	 * setAlpha(128); null or empty leaves alpha untouched.
	 */
	private String alphaValue = null;
	private ImageView imageView = null;
	private RelativeLayout.LayoutParams imageParams = null;
	private Bitmap bitmap = null;
	private Context context;

	private int width;
	private int height;

	/**
	 * Note the parameter order: height comes before width.
	 */
	public AdImageView(Context ctx, AdBase ad, int height, int width) {
		super(ctx);

		// A null ad only hides the view, and context, width and height stay unset.
		if (ad == null) {
			this.setVisibility(View.GONE);
			
		} else {
			this.adInfo = ad;
			this.context = ctx;
			this.width = width;
			this.height = height;
		}

	}

	/**
	 * Renders a popup ad. getPicture() holds the image path, and the click mode depends on
	 * getShowPos and getReconfirm.
	 */
	private void showPopupAd(AdPopup ad) {

		// Loaded before the GIF test, so the bitmap is fetched even when the GIF branch draws from
		// the cache file instead.
		bitmap = ImageLoader2.getBitmap(context, ad.getPicture());
		if (alphaValue != null && alphaValue.length() > 0) {
			try {
				// A missing background or non-numeric text throws here and is ignored, but the
				// same text is parsed again below outside any local try.
				this.getBackground().setAlpha(Integer.valueOf(alphaValue));
			} catch (Exception e) {
			}
		}
		// 图片所在的相对布局的参数
		imageParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);
		imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		Logger.info("initAndShow", ad.getPicture().toString());

		// Only these three casings count as GIF; a name like "x.gIf" falls through to the plain
		// ImageView.
		if (ad.getPicture().endsWith(".gif")
				|| ad.getPicture().endsWith(".Gif")
				|| ad.getPicture().endsWith(".GIF")) {

			// The animated view reads the file FileUtils.getCacheFile returns for the MD5 of the
			// picture path, not the bitmap above, and its animation is stopped right after
			// loading.
			imageView = new AnimatedImageView(context,
					1);
			((AnimatedImageView) imageView).loadImage(FileUtils.getCacheFile(
					context, AppUtils.md5(ad.getPicture())));
			((AnimatedImageView) imageView).setSpeed(1);
			((AnimatedImageView) imageView).stopAnimation();

			Logger.info("initAndShow", AppUtils.md5(ad.getPicture())
					+ "--");

		} else {
			imageView = new ImageView(context);
			// Set as background, so the drawable is stretched to the view's bounds.
			imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}

		// 设置图片资源的透明度
		Logger.info("initAndShow", String.valueOf(alphaValue));
		if (alphaValue != null && alphaValue.length() > 0) {
			// A non-numeric alphaValue throws NumberFormatException here, which reaches show()'s
			// catch and skips the listener, addView and sendAd steps.
			imageView.setAlpha(Integer.valueOf(alphaValue).intValue());
		}
		
		//设置点击事件
		if (ad.getShowPos().equals("1")) {
			// Mode 2 is chosen only when showPos is "1" and reconfirm is "1"; showPos "1" with
			// reconfirm "" or "0", or any other showPos, gives mode 0.
			if (TextUtils.isEmpty(ad.getReconfirm())) {
				this.setOnClickListener(new AdClickListener(context, this,
						ad, 0));
			} else if (ad.getReconfirm().equals("1")) {
				this.setOnClickListener(new AdClickListener(context, this,
						ad, 2));
			} else {
				this.setOnClickListener(new AdClickListener(context, this,
						ad, 0));
			}
		} else {
			this.setOnClickListener(new AdClickListener(context, this,
					ad, 0));
		}

		// The listener sits on this container rather than on the image, so the whole area is the
		// click target.
		this.addView(imageView, imageParams);
		this.setFocusable(true);
		this.setClickable(true);

		Logger.info("initAndShow", ad.toString());

		// Reached only when every earlier step succeeded, since an exception aborts the path
		// before reporting.
		AdTaskLauncher.sendAd(context, ad);
	}

	private void showNativeAd(NativeAd ad) {

		// A second getBitmap call is made only for logging; if it returns null, getRowBytes throws
		// and the whole render ends in show()'s catch.
		Logger.info("initAndShow",
				ImageLoader2.getBitmap(context, ad.getSpos2())
						.getRowBytes()
						+ "");
		bitmap = ImageLoader2.getBitmap(context, ad.getSpos2());
		if (alphaValue != null && alphaValue.length() > 0) {
			try {
				this.getBackground().setAlpha(Integer.valueOf(
						alphaValue));
			} catch (Exception e) {
			}
		}

		// 图片所在的相对布局的参数
		imageParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);
		// Native images are pinned to the top and centred horizontally, whereas popup images are
		// centred both ways.
		imageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		Logger.info("initAndShow", ad.getSpos2().toString());

		if (ad.getSpos2().endsWith(".gif")
				|| ad.getSpos2().endsWith(".Gif")
				|| ad.getSpos2().endsWith(".GIF")) {

			// Same cache-file lookup as the popup path, keyed by the MD5 of getSpos2().
			imageView = new AnimatedImageView(context,
					2);
			((AnimatedImageView) imageView).loadImage(FileUtils.getCacheFile(
					context, AppUtils.md5(ad.getSpos2())));
			((AnimatedImageView) imageView).setSpeed(1);
			((AnimatedImageView) imageView).stopAnimation();

			Logger.info("initAndShow", AppUtils.md5(ad.getSpos2())
					+ "--");

		} else {
			imageView = new ImageView(context);
			// The image is set as content here, whereas showPopupAd sets it as the background, so
			// scaling behaviour differs.
			imageView.setImageDrawable(new BitmapDrawable(bitmap));
		}

		// 设置图片资源的透明度
		Logger.info("initAndShow", String.valueOf(alphaValue));
		if (alphaValue != null && alphaValue.length() > 0) {
			imageView.setAlpha(Integer.valueOf(alphaValue).intValue());
		}
		// 点击后的响应方法
		this.setOnClickListener(new AdClickListener(context, this,
				ad, 0));

		this.addView(imageView, imageParams);
		this.setFocusable(true);
		this.setClickable(true);

		Logger.info("initAndShow", ad.toString());

		AdTaskLauncher.sendAd(context, ad);
	}

	public void show() {
		try {
			// Both type checks run independently, and any exception from either render path is
			// caught and dropped, leaving whatever views were already added.
			if (adInfo instanceof AdPopup) {
				showPopupAd((AdPopup) adInfo);
			}
			if (adInfo instanceof NativeAd) {
				showNativeAd((NativeAd) adInfo);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Takes effect only if called before show(), because the render paths read the value once.
	 */
	public void setAlphaValue(String alphaValue) {
		this.alphaValue = alphaValue;
	}
}
