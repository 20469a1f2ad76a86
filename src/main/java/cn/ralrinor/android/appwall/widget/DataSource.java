/*
 * Calls a DataLoader's task makes around each page: before it starts, to fetch it off the main
 * thread, and with its result.
 */
package cn.ralrinor.android.appwall.widget;

import java.util.List;

public interface DataSource {
	public void onPageStart(int page);

	public void onPageLoaded(List list, int page);

	public List loadPage(int page);
}
