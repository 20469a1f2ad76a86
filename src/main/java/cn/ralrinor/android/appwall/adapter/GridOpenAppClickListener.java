/*
 * Launches the installed app named by its package, using the adapter's context, when the open
 * button of a grid cell is clicked.
 */
package cn.ralrinor.android.appwall.adapter;

import android.view.View;

import cn.ralrinor.android.util.PackageUtils;

final class GridOpenAppClickListener implements View.OnClickListener {
	private final String packageName;
	final GridAppAdapter adapter;

	GridOpenAppClickListener(GridAppAdapter adapter,
			String packageName) {
		this.adapter = adapter;
		this.packageName = packageName;
	}

	public void onClick(View view) {
		PackageUtils.launchApp(this.adapter.context,
				this.packageName);
		
	}
}
