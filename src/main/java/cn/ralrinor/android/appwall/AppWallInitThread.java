/*
 * Runs on its own thread, building an AdLoader from the manager's context and applying its
 * configuration.
 */
package cn.ralrinor.android.appwall;

import cn.ralrinor.android.ads.AdLoader;

class AppWallInitThread extends Thread {
	final AppWallManager manager;

	AppWallInitThread(AppWallManager manager) {
		this.manager = manager;
	}

	public void run() {
		super.run();

		AdLoader adLoader = new AdLoader(this.manager.context);
		adLoader.applyConfig();
	}
}
