/*
 * Starts downloading and installing the detail's APK when the info card's download button is
 * tapped, and skips a null or empty URL. Unlike the related-app listeners it sends no event, and
 * exceptions are swallowed.
 */
package cn.ralrinor.android.appwall.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.ralrinor.android.model.AdDetail2;
import cn.ralrinor.android.util.PackageUtils;

class ShowCaseDownloadListener implements View.OnClickListener {
	final ShowCaseDetailView view;
	private final AdDetail2 item;
	private final Context context;

	ShowCaseDownloadListener(ShowCaseDetailView view, AdDetail2 item, Context context) {
		this.view = view;
		this.item = item;
		this.context = context;
	}

	@Override
	public void onClick(View paramView) {
		try {
			String str = item.getDown();
			if (!TextUtils.isEmpty(str))
				PackageUtils.downloadAndInstallApk(context, item, str);
		} catch (Exception localException) {
		}
	}
}
