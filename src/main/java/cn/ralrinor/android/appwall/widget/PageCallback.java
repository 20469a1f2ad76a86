/*
 * Host hooks the list panel calls to fetch a page's items, clear its data on refresh and receive
 * each loaded page.
 */
package cn.ralrinor.android.appwall.widget;

import java.util.List;

public interface PageCallback {
	public List getPageData(int page);

	public void clearData();

	public void onDataLoaded(List list);
}
