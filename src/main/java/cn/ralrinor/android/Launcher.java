package cn.ralrinor.android;

import android.content.Context;
import android.content.Intent;

import cn.ralrinor.android.ads.AdActivity2;
import cn.ralrinor.android.http.AdManager2;
import cn.ralrinor.android.util.ConnectionUtils;
import cn.ralrinor.android.util.Logger;

/**
 * Opens the web ad (the music-list page, the ad activity's "H") on a worker thread, as
 * ads.WebAdLauncher does, reaching the ad activity through AdActivity2.createIntent.
 */
public class Launcher {
	public static void launch(final Context context, String tag) {
		new Thread() {
			public void run() {
				try {
					if (ConnectionUtils.isConnected(context)) {
						Intent intent = AdActivity2.createIntent(context);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction("H");
						intent.putExtra("url", AdManager2.getInstance(context).getMusicListUrl());
						context.startActivity(intent);
					}
				} catch (Exception e) {
					Logger.error("Launcher", "launch", e);
				}
			}
		}.start();
	}
}
