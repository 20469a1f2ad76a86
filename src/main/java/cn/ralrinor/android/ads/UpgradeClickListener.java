/*
 * Click handler for the update prompt's upgrade button: it keeps the download address passed in by
 * showUpdateDialog and opens it with AppUtils.openUrl.
 */
package cn.ralrinor.android.ads;

import android.content.Context;
import android.content.DialogInterface;

import cn.ralrinor.android.util.AppUtils;

class UpgradeClickListener implements DialogInterface.OnClickListener {
	final AdLoader adLoader;
	private final Context context;
	private final String downUrl;

	UpgradeClickListener(AdLoader adLoader, Context context, String downUrl) {
		this.adLoader = adLoader;
		this.context = context;
		this.downUrl = downUrl;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppUtils.openUrl(context, downUrl);
	}
}
