/*
 * Serves the dial button of a banner's tel overlay: it sends event code 1 and then dials the
 * number that follows the prefix.
 */
package cn.ralrinor.android.ad;

import android.view.View;
import android.view.View.OnClickListener;

import cn.ralrinor.android.http.AdTaskLauncher;
import cn.ralrinor.android.model.AdPopup;
import cn.ralrinor.android.util.AppUtils;

class DialClickListener implements OnClickListener {
	private final AdPopup adItem;
	private final String url;
	final AdClickListener owner;

	DialClickListener(AdClickListener owner, AdPopup adItem, String url) {
		this.owner = owner;
		this.adItem = adItem;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		AdTaskLauncher.sendEvent(owner.context, adItem, 1);
		// Expects the prefixed URL, "tel:" plus the number, and drops its first four characters. A
		// URL shorter than four characters throws StringIndexOutOfBoundsException here.
		AppUtils.dialPhone(owner.context, url.substring(4));
	}
}
