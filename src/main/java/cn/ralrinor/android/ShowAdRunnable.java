/*
 * Shows a banner through its presenter, using the AdView's ad data and the given caller. It
 * returns without showing when the view reports itself off screen, or when the device screen is
 * off. Any exception during the show is dropped.
 */
package cn.ralrinor.android;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.PowerManager;

import cn.ralrinor.android.ads.BannerPresenter;
import cn.ralrinor.android.util.Logger;

class ShowAdRunnable implements Runnable {
	private BannerPresenter presenter;
	private AdCaller callback;
	final AdView adView;

	public ShowAdRunnable(AdView adView,
			BannerPresenter presenter, AdCaller caller) {
		this.adView = adView;
		this.callback = caller;
		this.presenter = presenter;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.ECLAIR)
	public void run() {
		try {
			Logger.debug("DDDDDDDDDDDDDDDDDDDDDDDD", "startShowAd" + adView.adType);
			// Each skip only logs and returns, and nothing here schedules a retry.
			if (adView.isOffScreen()) {
				Logger.warn("ShowAdRunnable",
						"The Banner view is outside the screen.");
				return;
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
				// The PowerManager is looked up once and cached on the AdView, so later runs for
				// the same view reuse it. "power" is the system service name for it.
				if (adView.powerManager == null) {
					adView.powerManager = (PowerManager) adView.context
							.getSystemService("power");
				}
				if (!adView.powerManager.isScreenOn()) {
					Logger.warn("ShowAdRunnable",
							"The Phone Screen has been offed.");
					return;
				}

			}

			// Start showing the ad
			this.presenter.show(this.callback, this.adView.adData);
		} catch (Exception e) {
		}
	}

}
