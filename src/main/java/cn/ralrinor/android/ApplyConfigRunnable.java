package cn.ralrinor.android;

import cn.ralrinor.android.ads.AdLoader;

class ApplyConfigRunnable implements Runnable {
	private AdLoader worker;
	final InterstitialAd interstitialAd;
	public ApplyConfigRunnable(InterstitialAd interstitialAd, AdLoader worker) {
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
