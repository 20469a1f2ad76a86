/*
 * Handles taps on the detail card's download button. If the ad has a download URL, it sends event
 * code 73 through AdTaskLauncher and then asks PackageUtils to download and install the package.
 * An empty or null URL makes the tap do nothing.
 */
package cn.ralrinor.android.appwall.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.ralrinor.android.http.AdTaskLauncher;
import cn.ralrinor.android.model.AdSummary;
import cn.ralrinor.android.util.PackageUtils;

class DownloadListener implements View.OnClickListener {
final AppDetailView owner;
private final AdSummary appInfo;
private final Context context;
DownloadListener(AppDetailView owner, AdSummary appInfo, Context context) {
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
