/*
 * Listens to the AppWallView on behalf of GridAppAdapter. On state 0 it reapplies install state to
 * the adapter's items and then redraws the grid only if the grid is visible. Other states are
 * ignored.
 */
package cn.ralrinor.android.appwall.adapter;

import android.view.View;

import cn.ralrinor.android.appwall.item.AppWallDataListener;

class GridDataChangeListener implements AppWallDataListener {
	final GridAppAdapter adapter;

	GridDataChangeListener(GridAppAdapter adapter) {
		this.adapter = adapter;
	}

	public void onVisibilityChanged(int state) {

		if (state != 0) {
			return;
		}
		this.adapter.dataSource.applyInstallState(this.adapter.items);
		// A hidden grid is not redrawn.
		if (this.adapter.listView.getVisibility() == View.VISIBLE)
			this.adapter.notifyDataSetChanged();

	}
}
