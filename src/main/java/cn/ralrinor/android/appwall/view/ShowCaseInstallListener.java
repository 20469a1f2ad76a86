/*
 * Passes the detail and its download URL to PackageUtils.downloadAndInstallApk when the bottom
 * install bar is tapped.
 */
package cn.ralrinor.android.appwall.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.ralrinor.android.model.AdDetail2;
import cn.ralrinor.android.util.PackageUtils;

/**
 * Install click for the bottom install bar. It behaves the same as ShowCaseDownloadListener.
 */
class ShowCaseInstallListener implements View.OnClickListener {
	final ShowCaseDetailView view;
	private final AdDetail2 item;
	private final Context context;

	ShowCaseInstallListener(ShowCaseDetailView view, AdDetail2 entry, Context localContext) {
		this.view = view;
		item = entry;
		context = localContext;
	}

	@Override
	public void onClick(View paramView) {
		try {
			String str = item.getDown();
			// A null or empty URL is ignored, and any exception during the download call is
			// caught, so the tap simply has no effect.
			if (!TextUtils.isEmpty(str))
				PackageUtils.downloadAndInstallApk(context, item, str);
		} catch (Exception localException) {
		}
	}
}
