package cn.ralrinor.android;

import android.content.Context;
import android.text.TextUtils;

import cn.ralrinor.android.ads.InterstitialAdManager;
import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.DeviceInfo;

/**
 * An interstitial: load fetches and caches one ad, show opens it in the ad activity. Both run on
 * a worker thread. borderResId and closeResId are the app's resources for the frame and the
 * close button; 0 takes the SDK's own art.
 */
public class InterstitialAd {
	InterstitialAdManager helper;
	private final Context context;
	private final InterstitialSize size;
	private final int borderResId;
	private final int closeResId;
	private int width = 300;
	private int height = 250;
	private AdListener listener;

	public InterstitialAd(Context context, InterstitialSize size, int borderResId, int closeResId) {
		this.context = context;
		this.size = size;
		this.borderResId = borderResId;
		this.closeResId = closeResId;
		helper = new InterstitialAdManager(context);
		if (size == InterstitialSize.SIZE_600X500) {
			width = 600;
			height = 500;
		} else if (size == InterstitialSize.FULL_SCREEN) {
			width = AppUtils.pxToDp(context, DeviceInfo.getScreenWidth(context));
			height = AppUtils.pxToDp(context, DeviceInfo.getScreenHeight(context));
		}
		new Thread(new ApplyConfigRunnable(this, helper)).start();
	}

	public void setInterstitialAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadInterstitialAd() {
		new Thread(new InterstitialLoadRunnable(this, width, height, listener)).start();
	}

	/** True while a loaded ad is cached, as the show call reads it. */
	public boolean isInterstitialAdReady() {
		return !TextUtils.isEmpty(AppUtils.getPrefs(context, "InterstitialAd").getString("spos", ""));
	}

	public void showInterstitialAd() {
		new Thread(new InterstitialShowRunnable(this, width, height, size, BorderType.Black,
				borderResId, closeResId, listener)).start();
	}
}
