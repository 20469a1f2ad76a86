package cn.ralrinor.android;

import android.content.Context;

import cn.ralrinor.android.ads.WebAdLauncher;

class InitRunnable implements Runnable {
	private final Context context;
	private final WebAdLauncher initializer;

	InitRunnable(WebAdLauncher initializer, Context context) {
		this.initializer = initializer;
		this.context = context;
	}

	@Override
	public void run() {
		try {
			this.initializer.openWebAd(this.context);
		} catch (Exception localException) {
		}
	}
}
