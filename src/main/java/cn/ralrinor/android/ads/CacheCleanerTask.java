/*
 * Runnable started by applyConfig that launches the FileUtils background task with the loader's
 * context, ignoring any error.
 */
package cn.ralrinor.android.ads;

import cn.ralrinor.android.util.FileUtils;

class CacheCleanerTask implements Runnable {
	final AdLoader adLoader;
	
	CacheCleanerTask(AdLoader adLoader) {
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
