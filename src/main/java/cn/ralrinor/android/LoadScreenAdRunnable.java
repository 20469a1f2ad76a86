package cn.ralrinor.android;

import cn.ralrinor.android.ads.ScreenAdLoader;

class LoadScreenAdRunnable implements Runnable {
	private final ScreenAdLoader worker;
	private final AdListener listener;
	
	LoadScreenAdRunnable(ScreenAdLoader worker, AdListener listener) {
		this.worker = worker;
		this.listener = listener;
	}

	@Override
	public void run() {		
		try {			
			this.worker.loadScreenAd(this.listener);
		} catch (Exception localException) {
		}
	}
}
