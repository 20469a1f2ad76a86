/*
 * Handles the "open" button shown when the package is installed: it reports event 73 and launches
 * the package named by getPname().
 */
package cn.ralrinor.android.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.ralrinor.android.http.AdTaskLauncher;
import cn.ralrinor.android.util.PackageUtils;
import cn.ralrinor.android.model.AdDetail;

class OpenAppClickListener implements View.OnClickListener {
	final BannerAppDetailView page;
	private final Context context;
	private final AdDetail adInfo;

	OpenAppClickListener(BannerAppDetailView page, Context ctx, AdDetail ai) {
		this.page = page;
		this.context = ctx;
		this.adInfo = ai;
	}

	public void onClick(View v) {
		// The launch is gated on a non-empty download URL, so an installed app whose ad has no
		// getDown() value does nothing when tapped.
		if (!TextUtils.isEmpty(this.page.adInfo.getDown())) {
			AdTaskLauncher.sendEvent(context, adInfo,
					73);
			PackageUtils.launchApp(this.context, this.page.adInfo
					.getPname());

		}

	}
}
