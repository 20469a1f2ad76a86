package cn.ralrinor.android;

import android.content.Context;

import cn.ralrinor.android.ads.WebAdLauncher;

/**
 * Opens the web ad (the music-list page, the ad activity's "H") on a worker thread: OpenWebAdRunnable
 * runs ads.WebAdLauncher.
 */
public class Launcher {
	public static void launch(Context context, String tag) {
		new Thread(new OpenWebAdRunnable(new WebAdLauncher(context), context)).start();
	}
}
