/*
 * Serves the download button of a banner's download overlay: it sends event code 1 and then calls
 * PackageUtils.downloadAndInstallApk.
 */
package cn.ralrinor.android.ad;

import android.view.View;
import android.view.View.OnClickListener;

import cn.ralrinor.android.http.AdTaskLauncher;
import cn.ralrinor.android.model.AdPopup;
import cn.ralrinor.android.util.PackageUtils;

class DownloadClickListener implements OnClickListener {
	private final AdPopup adItem;
	/**
	 * Holds the address with the dow: prefix already removed, unlike the URLs given to the web and
	 * tel button listeners.
	 */
	private final String url;
	final AdClickListener owner;

	DownloadClickListener(AdClickListener owner, AdPopup adItem, String url) {
		this.owner = owner;
		this.adItem = adItem;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		AdTaskLauncher.sendEvent(owner.context, adItem, 1);
		PackageUtils.downloadAndInstallApk(owner.context, adItem, url);
	}
}
