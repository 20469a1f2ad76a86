package cn.ralrinor.android;

import cn.ralrinor.android.common.AdSettings;

class InterstitialShowRunnable implements Runnable {
	final InterstitialAd interstitialAd;
	
	int adWidth = 300;
	int adHeight = 250;
	int margin, interval;
	InterstitialSize size;
	BorderType border;
	AdListener listener;

	public InterstitialShowRunnable(InterstitialAd interstitialAd, int adWidth, int adHeight, InterstitialSize size,
			BorderType border, int margin, int interval,
			AdListener listener) {
		this.interstitialAd = interstitialAd;
		this.adWidth = adWidth;
		this.adHeight = adHeight;
		this.border = border;
		this.margin = margin;
		this.interval = interval;
		this.listener = listener;
		this.size = size;
	}

	@Override
	public void run() {
		try {			
			if (AdSettings.isInterstitialEnabled()) {
				interstitialAd.helper.showAd(this.adWidth, this.adHeight, this.size.name(),
						this.border.name(), this.margin, this.interval, this.listener);
			}
		} catch (Exception localException) {
		}
	}
}
