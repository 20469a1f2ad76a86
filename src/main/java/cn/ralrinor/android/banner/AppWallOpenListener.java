/*
 * Click handler that opens the app wall list, using the context of the BannerView it was given and
 * passing null to showAppWall.
 */
package cn.ralrinor.android.banner;

import android.view.View;

import cn.ralrinor.android.appwall.AppWallManager;

class AppWallOpenListener implements View.OnClickListener {

	final BannerView banner;

	AppWallOpenListener(BannerView bannerview1) {
		this.banner = bannerview1;

	}

	public void onClick(View v) {
		// 展现应用墙列表
		new AppWallManager(banner.context).showAppWall(null);
	}
}
