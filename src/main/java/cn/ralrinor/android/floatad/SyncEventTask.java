package cn.ralrinor.android.floatad;

import cn.ralrinor.android.util.Logger;

final class SyncEventTask implements Runnable {
	final AdFloatViewManager manager;

	SyncEventTask(AdFloatViewManager manager) {
		this.manager = manager;
	}



	@Override
	public void run() {
		Logger.debug("ADUU", "SyncEventTask----------->running");
		manager.eventSynced = true;
		if (AdFloatViewManager.stopped) {
			Logger.debug("ADUU",
					"SyncEventTask----------->stopService");
			manager.scheduler.shutdown();
		} else {
			Logger.debug("ADUU",
					"SyncEventTask----------->ended");
		}
	}
}
