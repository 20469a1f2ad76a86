package cn.ralrinor.android.appwall.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the wall's list and grid adapters: the rows shown and the app context their buttons use.
 */
public abstract class AppWallAdapter extends BaseAdapter {
	protected ArrayList items = new ArrayList();
	protected Context appContext;

	/**
	 * Appends a page of rows (null adds none) and redraws when notify is set.
	 */
	public void addData(List list, boolean notify) {
		if (list != null) {
			// Rows are appended and never replaced. A page fetched twice adds its rows twice.
			items.addAll(list);
		}
		if (notify) {
			notifyDataSetChanged();
		}
	}
}
