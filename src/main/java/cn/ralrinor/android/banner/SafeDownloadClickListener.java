/*
 * Handles the bottom install button with the same steps as DownloadClickListener: report event 73,
 * then download and install getDown() when it is non-empty. Here, though, any exception from
 * reading the URL, reporting or downloading is caught and dropped, so the click handler itself
 * never throws.
 */
package cn.ralrinor.android.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.ralrinor.android.http.AdTaskLauncher;
import cn.ralrinor.android.util.PackageUtils;
import cn.ralrinor.android.model.AdDetail;

class SafeDownloadClickListener implements View.OnClickListener {
	final BannerAppDetailView page;
	private final Context context;
	private final AdDetail adInfo;

	SafeDownloadClickListener(BannerAppDetailView page, Context ctx, AdDetail ai) {
		this.page = page;
		this.context = ctx;
		this.adInfo = ai;
	}

	public void onClick(View v) {
		// 点击下载,安全下载
		try {
			String downUrl = this.page.adInfo.getDown();
			if (!TextUtils.isEmpty(downUrl)) {
				// Statistics App Download
				AdTaskLauncher.sendEvent(this.context,
						this.adInfo, 73);
				// START DOWNLOAD
				PackageUtils.downloadAndInstallApk(this.context, this.page.adInfo, downUrl);
			}
		} catch (Exception e) {
		}

	}
}
