/*
 * Serves the background tap on a banner's web overlay: it removes that overlay from the owning
 * listener's container and then sends event code 3.
 */
package cn.ralrinor.android.ad;

import android.view.View;
import android.view.View.OnClickListener;

import cn.ralrinor.android.http.AdTaskLauncher;
import cn.ralrinor.android.model.AdPopup;
import cn.ralrinor.android.view.AdActionView;

class DismissWebClickListener implements OnClickListener {
	private final AdPopup adItem;
	private final AdActionView view;
	final AdClickListener owner;

	DismissWebClickListener(AdClickListener owner, AdActionView view, AdPopup adItem) {
		this.owner = owner;
		this.view = view;
		this.adItem = adItem;
	}

	@Override
	public void onClick(View v) {
		// Removes only the overlay it was given, so other children of the container stay in place.
		owner.container.removeView(view);
		AdTaskLauncher.sendEvent(owner.context, adItem, 3);
	}
}
