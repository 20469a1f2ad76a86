/*
 * Handles the install or download button of a list row. An empty download URL does nothing.
 * Otherwise it sends event 72 for the ad at its position in the selected tab's list, then
 * downloads and installs that ad's APK from the URL.
 */
package cn.ralrinor.android.appwall.adapter;

import android.text.TextUtils;
import android.view.View;

import cn.ralrinor.android.http.AdTaskLauncher;
import cn.ralrinor.android.model.AdBase;
import cn.ralrinor.android.util.Logger;
import cn.ralrinor.android.util.PackageUtils;

final class ListInstallClickListener implements View.OnClickListener {
	private final String downloadUrl;
	private final int position;
	final ListAppAdapter adapter;

	ListInstallClickListener(ListAppAdapter adapter,
			String downloadUrl, int position) {
		this.adapter = adapter;
		this.downloadUrl = downloadUrl;
		this.position = position;
	}

	public void onClick(View view) {
		String str = this.downloadUrl;
		Logger.info("btnDownLoad", this.position + str);
		Logger.info("btnDownLoad", adapter.dataSource.isSecondTabSelected() + "");
		if (!TextUtils.isEmpty(str)) {
		
			// The tab is checked on every click, so the list indexed is the one selected at that
			// moment.
			if (adapter.dataSource.isSecondTabSelected()) {
				AdTaskLauncher.sendEvent(adapter.appContext, (AdBase) adapter.dataSource
						.getSecondAppList().getList().get(this.position),
						72);
				PackageUtils.downloadAndInstallApk(adapter.context,
						(AdBase) adapter.dataSource.getSecondAppList().getList().get(this.position), str);
			} else {
				AdTaskLauncher.sendEvent(adapter.appContext, (AdBase) adapter.dataSource.getFirstAppList()
						.getList().get(this.position), 72);
				PackageUtils.downloadAndInstallApk(adapter.context,
						(AdBase) adapter.dataSource.getFirstAppList().getList().get(this.position), str);
			}
		}
	}
}
