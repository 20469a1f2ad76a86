/*
 * AppDetailView sets this on the card button when the app's package is already installed. A tap
 * launches that package through PackageUtils, and an empty or null package name makes the tap do
 * nothing.
 */
package cn.ralrinor.android.appwall.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.ralrinor.android.model.AdSummary;
import cn.ralrinor.android.util.PackageUtils;

class OpenAppListener implements View.OnClickListener {
final AppDetailView owner;
private final AdSummary appInfo;
private final Context context;
OpenAppListener(AppDetailView owner, AdSummary appInfo, Context context) {
	this.owner = owner;
	this.appInfo = appInfo;
	this.context = context;
}
	@Override
	public void onClick(View view) {
		if (!TextUtils.isEmpty(appInfo.getPname())) {
			PackageUtils.launchApp(context, appInfo.getPname());
		}
	}
}
