package cn.ralrinor.android;

import android.content.Context;

import cn.ralrinor.android.ads.WebAdLauncher;

class OpenWebAdRunnable implements Runnable {
	private final Context context;
	private final WebAdLauncher launcher;

	OpenWebAdRunnable(WebAdLauncher launcher, Context context) {
		this.launcher = launcher;
		this.context = context;
	}

	@Override
	public void run() {
		try {
			this.launcher.openWebAd(this.context);
		} catch (Exception localException) {
		}
	}
}
