/*
 * Click handler for the banner body in the layout with the more button: it starts the resolved ad
 * activity with action "U" and the banner's AdDetail under "ShowBannerAppAd".
 */
package cn.ralrinor.android.banner;

import android.content.Intent;
import android.view.View;

import cn.ralrinor.android.common.AdActivityResolver;

class BannerMoreListener implements View.OnClickListener {
	final BannerView banner;

	BannerMoreListener(BannerView bannerview1) {
		this.banner = bannerview1;

	}

	public void onClick(View v) {
		Intent intent = new Intent(this.banner.context, AdActivityResolver
				.getAdActivityClass());
		intent.setAction("U");
		intent.putExtra("ShowBannerAppAd", this.banner.adInfo);
		this.banner.context.startActivity(intent);
	}
}
