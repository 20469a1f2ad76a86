/*
 * Grid form of the paged app-wall panel: it nests a ContentHolder, takes the GridPanel's
 * ListController and GridView from it, and wires a DataLoader to them with itself as the loader's
 * DataSource. Refresh and next-page events from the controller go to the loader, and the loader's
 * page requests and results go on to a DataCallback. That callback must be set through setCallback
 * before any load or refresh runs, or these calls throw a NullPointerException.
 */
package cn.ralrinor.android.appwall.widget;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.List;

import cn.ralrinor.android.appwall.widget.layout.ContentHolder;

/**
 * 应用推广墙的网格面板，包括外层的刷新容器和中间的网格布局
 * 
 */
public class AppWallGridPanel extends LinearLayout implements PageListener, RefreshListener, DataSource {

	Context context = null;
	GridPanel panel = null;
	public ListController container = null;
	public GridView gridView = null;
	BaseAdapter adapter = null;
	private DataLoader loader = null;

	public AppWallGridPanel(Context context) {
		super(context);
		this.context = context;
		initViews(context);
	}

	public GridView getGridView() {
		return gridView;
	}

	public void initViews(Context context) {

		ContentHolder holder = new ContentHolder(this.context);
		addView(holder);

		panel = holder.getGridPanel();
		container = panel.getContent();
		container.setRefreshListener(this);
		container.setPageListener(this);

		gridView = panel.getGridView();

		// A GridView is not a ListView, so the loader keeps no list view here and its footer
		// helpers skip it.
		loader = new DataLoader(context, container, gridView);
		loader.setDataSource(this);
	}

	private DataCallback callback = null;

	public void setCallback(DataCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onPageStart(int page) {
	}

	@Override
	public void onPageLoaded(List list, int page) {
		// 给回调接口填充数据
		callback.onDataLoaded(list);
	}

	/**
	 * 加载页面数据
	 */
	@Override
	public List loadPage(int page) {
		// 从回调接口加载数据
		return callback.getPageData(page);
	}

	/**
	 * 上拉
	 */
	@Override
	public void onNextPage(ListController container) {
		loader.loadMore();
	}

	public void refresh() {
		container.startRefresh();
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh(ListController container) {
		// The host's data is cleared first; reload then resets the page counter so the next task
		// fetches page 1.
		callback.clearData();

		loader.reload();
	}

}
