/*
 * Click handler for the update prompt's cancel button; it only dismisses the dialog it was clicked
 * in.
 */
package cn.ralrinor.android.ads;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final AdLoader adLoader;

	DismissClickListener(AdLoader adLoader) {
		this.adLoader = adLoader;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
