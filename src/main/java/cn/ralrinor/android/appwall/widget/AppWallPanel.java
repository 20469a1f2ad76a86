/*
 * List form of the app-wall panel: it builds a NavigationHolder, takes the DividerPanel's
 * ListController and LoadMoreListView, and drives a DataLoader over them as its DataSource.
 * Next-page requests reach loader.loadMore from the controller or from the list's footer button
 * through onLoadMore. A refresh clears the PageCallback's data and then reloads. The callback must
 * be set before any page is requested.
 */
package cn.ralrinor.android.appwall.widget;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.List;

import cn.ralrinor.android.appwall.widget.layout.NavigationHolder;

public class AppWallPanel extends LinearLayout implements LoadMoreListener, PageListener, RefreshListener, DataSource {

	Context context = null;
	DividerPanel panel = null;
	public ListController content = null;
	public LoadMoreListView listView = null;
	BaseAdapter adapter = null;
	private DataLoader loader = null;

	public AppWallPanel(Context context) {
		super(context);
		this.context = context;
		initViews(context);
	}

	public void initViews(Context context) {
		NavigationHolder holder = new NavigationHolder(context);
		addView(holder);

		panel = holder.getDividerPanel();
		this.content = panel.getContent();
		content.setRefreshListener(this);
		content.setPageListener(this);

		listView = panel.getListView();
		listView.setListener(this);
		// The footer starts hidden; the loader's tasks change its state once pages are requested
		// and arrive.
		listView.hideFooter();

		// Here the view is a LoadMoreListView, so the loader can drive its footer.
		loader = new DataLoader(context, content, listView);
		loader.setDataSource(this);
	}

	private PageCallback callback = null;

	public void setCallback(PageCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onLoadMore() {
		loader.loadMore();
	}

	@Override
	public void onNextPage(ListController container) {
		loader.loadMore();
	}

	@Override
	public void onRefresh(ListController container) {
		callback.clearData();

		loader.reload();
	}

	@Override
	public void onPageStart(int page) {

	}

	@Override
	public void onPageLoaded(List list, int page) {
		callback.onDataLoaded(list);
	}

	@Override
	public List loadPage(int page) {
		return callback.getPageData(page);
	}

	public void refresh() {
		content.startRefresh();
	}

	/**
	 * Passed to DividerPanel, where an id of 0 removes the divider.
	 */
	public void setDivider(int id) {
		panel.setDividerResource(id);
	}

	public LoadMoreListView getListView() {
		return listView;
	}

}
