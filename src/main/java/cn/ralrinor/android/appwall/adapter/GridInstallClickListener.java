/*
 * Handles the install or download button of a grid cell. With a non-empty download URL, it sends
 * event 72 for the ad at its position in the selected tab's list and then starts download and
 * install of that ad's APK from the URL. The tab is read when the button is clicked, not when the
 * cell was bound.
 */
package cn.ralrinor.android.appwall.adapter;

import android.text.TextUtils;
import android.view.View;

import cn.ralrinor.android.model.AdBase;
import cn.ralrinor.android.http.AdTaskLauncher;
import cn.ralrinor.android.util.Logger;
import cn.ralrinor.android.util.PackageUtils;

final class GridInstallClickListener implements View.OnClickListener {
	private final String downloadUrl;
	private final int position;
	final GridAppAdapter adapter;

	GridInstallClickListener(GridAppAdapter adapter,
			String downloadUrl, int position) {
		this.adapter = adapter;
		this.downloadUrl = downloadUrl;
		this.position = position;
	}

	public void onClick(View view) {
		String str = this.downloadUrl;

		Logger.info("btnDownLoad", this.position + str);
		Logger.info("btnDownLoad", adapter.dataSource.isSecondTabSelected() + "");
		
		// An empty download URL makes the click do nothing on either tab.
		if (adapter.dataSource.isSecondTabSelected()) {
			if (!TextUtils.isEmpty(str)) {
				AdTaskLauncher.sendEvent(adapter.appContext, (AdBase) adapter.dataSource
						.getSecondAppList().getList().get(this.position),
						72);
				PackageUtils.downloadAndInstallApk(adapter.context,
						(AdBase) adapter.dataSource.getSecondAppList().getList()
								.get(this.position), str);
			}

		} else if (!TextUtils.isEmpty(str)) {
			AdTaskLauncher.sendEvent(adapter.appContext, (AdBase) adapter.dataSource.getFirstAppList()
					.getList().get(this.position), 72);
			
			PackageUtils.downloadAndInstallApk(adapter.context,
					(AdBase) adapter.dataSource.getFirstAppList().getList()
							.get(this.position), str);
		}

	}
}
