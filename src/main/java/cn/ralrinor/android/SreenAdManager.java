package cn.ralrinor.android;

import android.content.Context;

import cn.ralrinor.android.ads.ScreenAdLoader;

/**
 * The full-screen ad: load fetches one for the screen's size and shows it in the ad activity,
 * on a worker thread; one load runs at a time, and stop ends it.
 */
public class SreenAdManager {
	public static boolean isRequesting = false;
	private static ScreenAdLoader loader;

	public static void loadScreenAd(Context context, AdListener listener) {
		if (isRequesting) {
			return;
		}
		isRequesting = true;
		loader = new ScreenAdLoader(context);
		new Thread(new LoadScreenAdRunnable(loader, listener)).start();
	}

	public static void stop() {
		if (loader != null) {
			new Thread(new StopRunnable(loader)).start();
		}
	}
}
