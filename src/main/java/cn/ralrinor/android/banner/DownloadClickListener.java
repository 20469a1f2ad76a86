/*
 * Handles the detail page's free-download button: when the ad has a download URL, it reports event
 * 73 and starts downloadAndInstallApk for that URL. An empty or null URL makes the click do
 * nothing.
 */
package cn.ralrinor.android.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.ralrinor.android.http.AdTaskLauncher;
import cn.ralrinor.android.util.PackageUtils;
import cn.ralrinor.android.model.AdDetail;

class DownloadClickListener implements View.OnClickListener {
	final BannerAppDetailView page;
	private final Context context;
	private final AdDetail adInfo;

	DownloadClickListener(BannerAppDetailView page, Context ctx, AdDetail ai) {
		this.page = page;
		this.context = ctx;
		this.adInfo = ai;
	}

	public void onClick(View v) {
		// 统计点击并下载
		String downUrl = this.page.adInfo
				.getDown();
		// BannerAppDetailView passes the same appInfo as both page.adInfo and this listener's
		// adInfo, so the URL and the reported ad come from one object.
		if (!TextUtils.isEmpty(downUrl)) {

			AdTaskLauncher.sendEvent(this.context,
					this.adInfo, 73);
			// START DOWNLOAD
			PackageUtils.downloadAndInstallApk(
					this.context, this.page.adInfo, downUrl);
		}

	}
}
