/*
 * Handles a tap on the detail page's install button. It reads the download URL from the page's
 * current appInfo. If the URL is non-empty, it sends event 1 for the stored ad detail and starts
 * the download and install. Any failure is swallowed.
 */
package cn.ralrinor.android.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.ralrinor.android.http.AdTaskLauncher;
import cn.ralrinor.android.model.AdDetail;
import cn.ralrinor.android.util.PackageUtils;

/**
 * Click handler
 */
class LayoutDownloadClickListener implements View.OnClickListener {
	final InterstitialAppDetailView owner;
	/**
	 * Context
	 */
	private final Context context;
	/**
	 * App detail
	 */
	private final AdDetail info;

	LayoutDownloadClickListener(InterstitialAppDetailView page,final Context _context, final AdDetail appInfo) {
		owner = page;
		context=_context;
		info=appInfo;
	}

	@Override
	public void onClick(final View v) {
		try {
			final String url=owner.appInfo.getDown();
			if(!TextUtils.isEmpty(url)) {
				AdTaskLauncher.sendEvent(context, info, 1);
				PackageUtils.downloadAndInstallApk(context, owner.appInfo,url);
			}
		} catch(final Exception e) {
		}
	}
}
