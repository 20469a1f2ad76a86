package cn.ralrinor.android.ads;

import cn.ralrinor.android.util.FileUtils;

class InitTask implements Runnable {
	final AdLoader adLoader;
	
	InitTask(AdLoader adLoader) {
		this.adLoader = adLoader;
	}

	@Override
	public void run() {
		try {
			FileUtils.startBackgroundTask(adLoader.context);

		} catch (Exception e) {
		}
	}
}
