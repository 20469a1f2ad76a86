/*
 * Holds what an interstitial needs to be shown: its size, its size and border choices, the border
 * and close image resource ids, and a listener. When run, it passes them to the ad's helper only
 * while AdSettings reports interstitials enabled.
 */
package cn.ralrinor.android;

import cn.ralrinor.android.common.AdSettings;

class InterstitialShowRunnable implements Runnable {
	final InterstitialAd interstitialAd;
	
	/**
	 * These 300 by 250 defaults are always replaced by the constructor's width and height.
	 */
	int adWidth = 300;
	int adHeight = 250;
	int borderResId, closeResId;
	InterstitialSize size;
	BorderType border;
	AdListener listener;

	public InterstitialShowRunnable(InterstitialAd interstitialAd, int adWidth, int adHeight, InterstitialSize size,
			BorderType border, int borderResId, int closeResId,
			AdListener listener) {
		this.interstitialAd = interstitialAd;
		this.adWidth = adWidth;
		this.adHeight = adHeight;
		this.border = border;
		this.borderResId = borderResId;
		this.closeResId = closeResId;
		this.listener = listener;
		this.size = size;
	}

	@Override
	public void run() {
		try {			
			if (AdSettings.isInterstitialEnabled()) {
				// The size and border enums are sent by name. If either is null, name() throws and
				// the catch below skips the show without any report.
				interstitialAd.helper.showAd(this.adWidth, this.adHeight, this.size.name(),
						this.border.name(), this.borderResId, this.closeResId, this.listener);
			}
		} catch (Exception localException) {
		}
	}
}
