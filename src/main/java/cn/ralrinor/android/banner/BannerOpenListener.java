/*
 * Click handler for the plain banner layout: it starts the activity AdActivityResolver names, with
 * action "U" and the banner's AdDetail as the "ShowBannerAppAd" extra.
 */
package cn.ralrinor.android.banner;

import android.content.Intent;
import android.view.View;

import cn.ralrinor.android.common.AdActivityResolver;

class BannerOpenListener implements View.OnClickListener {
	final BannerView banner;

	BannerOpenListener(BannerView bannerview1) {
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
