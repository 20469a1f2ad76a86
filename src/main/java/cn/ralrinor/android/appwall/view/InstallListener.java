/*
 * Handles taps on the bottom install bar in the same way DownloadListener handles the card button.
 * With a non-empty download URL, it sends event code 73 through AdTaskLauncher and passes the URL
 * to PackageUtils.downloadAndInstallApk; otherwise the tap is ignored.
 */
package cn.ralrinor.android.appwall.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.ralrinor.android.http.AdTaskLauncher;
import cn.ralrinor.android.model.AdSummary;
import cn.ralrinor.android.util.PackageUtils;

class InstallListener implements View.OnClickListener {
final AppDetailView owner;
private final AdSummary appInfo;
private final Context context;
InstallListener(AppDetailView owner, AdSummary appInfo, Context context) {
	this.owner = owner;
	this.appInfo = appInfo;
	this.context = context;
}
	@Override
	public void onClick(View view) {
		String downloadURI = appInfo.getDown();
		if (!TextUtils.isEmpty(downloadURI)) {
			AdTaskLauncher.sendEvent(context, appInfo, 73);
		
			PackageUtils.downloadAndInstallApk(context, appInfo, downloadURI);
		}
	}
}
