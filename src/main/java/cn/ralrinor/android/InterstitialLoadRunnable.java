/*
 * Holds an interstitial ad, a requested width and height, and a listener. When run, it asks the
 * ad's helper to request an ad of that size, but only while AdSettings reports interstitials
 * enabled. Any exception is dropped silently.
 */
package cn.ralrinor.android;

import cn.ralrinor.android.common.AdSettings;

class InterstitialLoadRunnable implements Runnable {
	final InterstitialAd interstitialAd;
	int adWidth;
	int adHeight;
	AdListener listener;
	
	public InterstitialLoadRunnable(InterstitialAd interstitialAd, int adWidth, int adHeight, AdListener listener) {
		this.interstitialAd = interstitialAd;
		this.adWidth = adWidth;
		this.adHeight = adHeight;
		this.listener = listener;
		
	}

	@Override
	public void run() {
		try {			
			if (AdSettings.isInterstitialEnabled()) {
				interstitialAd.helper.requestAd(this.adWidth, this.adHeight, this.listener);
			}
			
		} catch (Exception localException) {
		}
	}
}
