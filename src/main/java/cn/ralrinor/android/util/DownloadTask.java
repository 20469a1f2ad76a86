/*
 * Runs one app download for the host. It reports the start to AdTaskLauncher, shows a
 * "downloading" notification, and downloads the file resumably into a cache folder. After that, if
 * the host reports the package as installed, it sends a second report, cancels the notification,
 * posts a callback, and either starts the install activity or deletes a file path. The host's
 * notificationId is shared state that each run advances.
 */
package cn.ralrinor.android.util;

import java.io.File;

import cn.ralrinor.android.a.uu;
import cn.ralrinor.android.http.AdTaskLauncher;

public class DownloadTask implements Runnable {
	final uu host;
	private final String installUrl;
	private final String downloadUrl;
	private final String appName;
	private final String versionName;
	private final String adId;
	private final String appKey;
	private final String callbackUrl;
	private final String folderName;
	private final String apkName;

	public DownloadTask(uu host, String appKey, String adId,
			String downloadUrl, String appName, String versionName, String folderName, String apkName, String callbackUrl, String installUrl) {
		this.host = host;
		this.appKey = appKey;
		this.adId = adId;
		this.downloadUrl = downloadUrl;
		this.appName = appName;
		this.versionName = versionName;
		this.folderName = folderName;
		this.apkName = apkName;
		this.callbackUrl = callbackUrl;
		this.installUrl = installUrl;
		
	}

	@Override
	public void run() {

		// Report code 2 is sent before the download and code 4 after it. Both use the same app
		// key, ad id and URL.
		AdTaskLauncher.sendWallRequest(this.host.context, this.appKey, this.adId, this.downloadUrl, 2);		
		this.host.showNotification(android.R.drawable.stat_sys_download,
				LocaleStrings.getString("downloading"),
				LocaleStrings.getString("downloading"), this.appName
						+ this.versionName);
		// The current id is kept for this download's notification, and the shared counter moves up
		// by 10. For example, a run that starts at 100 cancels notification 100 later and leaves
		// the next run with 110.
		int notifyId = this.host.notificationId;
		this.host.notificationId += 10;
		File cacheFile  = FileUtils.getCacheFile(this.host.context, folderName);
		this.host.runOnHandler(this.adId);
		File updateFile = FileUtils.downloadResumable(this.host.context, apkName,
				cacheFile, downloadUrl, adId);

		if (this.host.isAppInstalled(apkName)) {
			AdTaskLauncher.sendWallRequest(this.host.context, this.appKey, this.adId, this.downloadUrl, 4);	
			this.host.notificationManager.cancel(notifyId);
			this.host.postCallback(adId);
			// getFileContent is called again for each check. Null or empty content starts the
			// install activity. Otherwise, that content is treated as a path and deleted.
			if (host.getFileContent(updateFile) == null || host.getFileContent(updateFile).length() == 0 ) {
				host.startInstallActivity(updateFile, appKey, adId, downloadUrl, callbackUrl, installUrl);
			}
			if (host.getFileContent(updateFile) != null && host.getFileContent(updateFile).length() != 0 ) {
				host.deleteFilePath(host.getFileContent(updateFile));
			}
		}
	}
}
