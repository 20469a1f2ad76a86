package cn.ralrinor.android;

import cn.ralrinor.android.ads.AdLoader;

class DismissRunnable implements Runnable {
	private AdLoader worker;
	final InterstitialAd interstitialAd;
	public DismissRunnable(InterstitialAd interstitialAd, AdLoader worker) {
		this.interstitialAd = interstitialAd;
		this.worker = worker;
	}

	@Override
	public void run() {
		try {
			this.worker.applyConfig();
		} catch (Exception localException) {
		}
	}
}
