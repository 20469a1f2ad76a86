package cn.ralrinor.android;

import android.content.Context;

import cn.ralrinor.android.ads.WebAdLauncher;

/**
 * Opens the web ad (the music-list page, AdActivity "H") on a worker thread.
 */
public class Launcher {
	public static void launch(Context context, String tag) {
		new Thread(new InitRunnable(new WebAdLauncher(context), context)).start();
	}
}
