/*
 * Handles the open button on the related-app page: it reports event code 73 for the app, then
 * launches it by package name when a name is present.
 */
package cn.ralrinor.android.appwall.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.ralrinor.android.http.AdTaskLauncher;
import cn.ralrinor.android.model.AdInfo;
import cn.ralrinor.android.util.PackageUtils;

class RelatedOpenAppListener implements View.OnClickListener{
	final RelatedAppDetailView owner;
	private final Context context;
	private final AdInfo appInfo;
	 RelatedOpenAppListener(RelatedAppDetailView detailView,Context context,AdInfo info) {
		owner = detailView;
		this.context=context;
		this.appInfo =info;
	}
	@Override
	public void onClick(View v) {
		// The event is sent before the empty-name check, so it is reported even when nothing is
		// launched.
		AdTaskLauncher.sendEvent(context, appInfo, 73);
		if(!TextUtils.isEmpty(appInfo.getPname()))
			PackageUtils.launchApp(context,appInfo.getPname());
	}
	
}
