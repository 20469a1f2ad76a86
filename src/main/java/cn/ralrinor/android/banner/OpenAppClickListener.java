package cn.ralrinor.android.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.ralrinor.android.http.AdTaskLauncher;
import cn.ralrinor.android.util.PackageUtils;
import cn.ralrinor.android.model.AdDetail;

/**
 * Handles the "打开运行" button for an app that is already installed.
 */
class OpenAppClickListener implements View.OnClickListener {
	final AppWallView appWallView;
	private final Context context;
	private final AdDetail adInfo;

	OpenAppClickListener(AppWallView appWallView1, Context ctx, AdDetail ai) {
		this.appWallView = appWallView1;
		this.context = ctx;
		this.adInfo = ai;
	}

	public void onClick(View v) {
		// Launching still requires a non-empty download URL. Event 73 is sent before the package
		// is launched.
		if (!TextUtils.isEmpty(this.appWallView.adInfo.getDown())) {
			AdTaskLauncher.sendEvent(context, adInfo,
					73);
			PackageUtils.launchApp(this.context, this.appWallView.adInfo
					.getPname());

		}

	}
}
