/*
 * Handles the button on a banner's web overlay: it sends event code 1 and opens AdActivity2 with
 * action "A" and the url, rsd and adid it was built with. It borrows the owner's context, so the
 * launch matches the direct web launch used for clickType 0.
 */
package cn.ralrinor.android.ad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import cn.ralrinor.android.ads.AdActivity2;
import cn.ralrinor.android.http.AdTaskLauncher;
import cn.ralrinor.android.model.AdPopup;

class AdOpenClickListener implements OnClickListener {
	private final AdPopup adItem;
	/**
	 * Holds the click URL with its web: or scr: prefix kept, as AdClickListener passes it.
	 */
	private final String url;
	private final String rsd;
	private final String adid;
	final AdClickListener owner;

	AdOpenClickListener(AdClickListener owner, AdPopup adItem, String url, String rsd, String adid) {
		this.owner = owner;
		this.adItem = adItem;
		this.url = url;
		this.rsd = rsd;
		this.adid = adid;
	}

	@Override
	public void onClick(View v) {

		AdTaskLauncher.sendEvent(owner.context, adItem, 1);

		Intent intent = AdActivity2.createIntent(owner.context);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("A");
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("rsd", rsd);
		bundle.putString("adid", adid);
		intent.putExtras(bundle);
		owner.context.startActivity(intent);
	}
}
