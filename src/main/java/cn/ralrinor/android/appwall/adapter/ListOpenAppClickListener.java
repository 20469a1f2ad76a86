/*
 * Launches the installed app by its package name, using the adapter's context, when the open
 * button of a list row is clicked. The package name is logged first.
 */
package cn.ralrinor.android.appwall.adapter;

import android.view.View;

import cn.ralrinor.android.util.Logger;
import cn.ralrinor.android.util.PackageUtils;

final class ListOpenAppClickListener implements View.OnClickListener {
	private final String packageName;
	final ListAppAdapter adapter;

	ListOpenAppClickListener(ListAppAdapter adapter,
			String packageName) {
		this.adapter = adapter;
		this.packageName = packageName;
	}

	public void onClick(View view) {
		String str = this.packageName;
		Logger.info("btnDownLoad",str);
		PackageUtils.launchApp(this.adapter.context, str);
	}
}
