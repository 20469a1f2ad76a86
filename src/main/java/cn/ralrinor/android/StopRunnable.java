/*
 * Wraps a ScreenAdLoader so that its stop() can be run as a Runnable, with any exception it throws
 * ignored.
 */
package cn.ralrinor.android;

import cn.ralrinor.android.ads.ScreenAdLoader;

class StopRunnable implements Runnable {
	private final ScreenAdLoader worker;

	StopRunnable(ScreenAdLoader worker) {
		
		this.worker = worker;
	}

	@Override
	public void run() {
	
		try {
			
			this.worker.stop();
		
		} catch (Exception localException) {
		}
	}
}
