/*
 * Host hooks a grid panel calls to fetch a page's items, clear its data on refresh and receive
 * each loaded page.
 */
package cn.ralrinor.android.appwall.widget;

import java.util.List;

public interface DataCallback {
	/**
	 * 加载新页的数据
	 */
	public List getPageData(int page);

	/**
	 * 清除数据
	 */
	public void clearData();

	/**
	 * 在数据加载完成后，将数据填充到宿主的适配器
	 */
	public void onDataLoaded(List list);
}
