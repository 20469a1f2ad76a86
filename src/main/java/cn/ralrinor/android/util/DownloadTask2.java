package cn.ralrinor.android.util;

import android.app.NotificationManager;
import android.content.Context;

import java.io.File;

import cn.ralrinor.android.http.AdTaskLauncher;
import cn.ralrinor.android.model.AdBase;

class DownloadTask2 implements Runnable {
	private final Context context;
	private final String baseName;
	private final String extension;
	private final String fileName;
	private final String url;
	private final AdBase adInfo;
	private final NotificationManager notificationManager;

	DownloadTask2(Context context, String baseName, String extension, String fileName,
			String url, AdBase adInfo, NotificationManager notificationManager) {
		this.context = context;
		this.baseName = baseName;
		this.extension = extension;
		this.fileName = fileName;
		this.url = url;
		this.adInfo = adInfo;
		this.notificationManager = notificationManager;
	}

	public void run() {

		int icon = android.R.drawable.stat_sys_download;
		String tickerText = LocaleStrings.getString("downloading");
		String contentTitle = LocaleStrings.getString("downloading");
		String contentText = baseName + extension;
		int notificationId = PackageUtils.notificationId;

		AppUtils.showNotification(context, icon, tickerText, contentTitle,
				contentText, notificationId);
		PackageUtils.notificationId += 10;
		File cacheFile = FileUtils.getCacheFile(context, fileName);
		File cache = null;
		try {
			cache = FileUtils.downloadResumable(context, url, cacheFile,
					adInfo.getRsd(), adInfo.getId());
		} catch (Exception e) {
			notificationManager.cancel(notificationId);
		}

		if (PackageUtils.isDownloadComplete(context, url)) {
			AdTaskLauncher.sendEvent(context, adInfo, 4);
			notificationManager.cancel(notificationId);
			if (PackageUtils.getInstalledPackageName(context, cache) == null
					|| PackageUtils.getInstalledPackageName(context, cache)
							.length() == 0) {
				PackageUtils.installApk(context, cache, adInfo);
			}
			if (PackageUtils.getInstalledPackageName(context, cache) != null
					&& PackageUtils.getInstalledPackageName(context, cache)
							.length() != 0) {
				PackageUtils.launchApp(context,
						PackageUtils.getInstalledPackageName(context, cache));
			}
		}

	}

}
