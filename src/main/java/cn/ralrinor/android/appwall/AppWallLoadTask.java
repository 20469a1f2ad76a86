package cn.ralrinor.android.appwall;

import cn.ralrinor.android.appwall.launch.AppWallOpener;
import cn.ralrinor.android.appwall.util.TabType;

/**
 * Reads TabType.selected when it runs, not when it was built, so later setLayout calls before then
 * still take effect.
 */
class AppWallLoadTask implements Runnable {

	private final AppWallListener listener;
	private final AppWallOpener loader;
	final AppWallManager manager;

	AppWallLoadTask(AppWallManager manager,
			AppWallOpener appwallloader, AppWallListener listener) {
		this.manager = manager;
		this.loader = appwallloader;
		this.listener = listener;
	}

	public void run() {
		// Errors while opening are swallowed, so the listener gets no failure callback from here.
		try {
			this.loader.openAppWall(this.listener, TabType.selected);
			return;
		} catch (Exception e) {
			AppWallManager.isShowing = false;
		}
	}
}
