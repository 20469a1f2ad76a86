/*
 * Keeps the page counter and the current LoadTask for one paged view, and starts a task either for
 * the next page or for a reload from the start. LoadTask reads page, content, listView, noDataView
 * and dataSource straight from these fields and calls back into the footer and empty-state
 * helpers. Its onPreExecute increments page, so page holds the number of the page being or last
 * loaded. No load starts without a network connection.
 */
package cn.ralrinor.android.appwall.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.ralrinor.android.util.DeviceInfo;
import cn.ralrinor.android.util.ImageLoader2;
import cn.ralrinor.android.appwall.widget.layout.NoDataView;

/**
 * 加载数据的组件 它的任务是加载和更新分页数据，有新数据时通知 ListView 视图更新，并控制视图的一些逻辑
 * 
 */
public class DataLoader {

	LoadMoreListView listView;
	ListController content;
	NoDataView noDataView;
	/**
	 * 0 before any load; the first task raises it to 1.
	 */
	int page = 0;
	DataSource dataSource;
	private Context context;

	/**
	 * A task runs only once, so each load creates a new one; the first reload cancels this
	 * unexecuted instance before replacing it.
	 */
	private LoadTask loadTask = new LoadTask(this);

	public DataLoader(Context context, ListController content, AbsListView listView) {
		super();
		this.content = content;
		this.context = context;
		// Only list views are kept; for a GridView listView stays null and the footer helpers skip
		// it.
		if (listView != null && listView instanceof ListView) {
			try {
				this.listView = (LoadMoreListView) listView;
			} catch (Exception e) {

			}
		}
	}

	private boolean showNoData = false;
	private String emptyText = "抱歉!暂无数据!";

	boolean loadMoreEnabled = true;
	
	/**
	 * When showNoData is set, creates the no-data view once on first use, then for count 0 shows
	 * it and hides the list, or for count 3 does the reverse, and passes count on to the
	 * controller.
	 */
	public void updateEmptyState(int count) {
		if (showNoData) {
			if (noDataView == null) {
				noDataView = new NoDataView(context);
				noDataView.getTextView().setText(emptyText);
				noDataView.getImageView().setImageBitmap(ImageLoader2.loadFromAssetOrPath(context, "aduu_res/nodata_default.png", true));
				content.addView(noDataView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}

			if (count > 0) {
				noDataView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			} else {
				noDataView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}

			content.setResultCount(count);
		}
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	private boolean hasMore = true;

	public boolean isHasMore() {
		return hasMore;
	}

	/**
	 * 重新加载
	 */
	public void reload() {

		boolean isNetworkAvailable = DeviceInfo.isNetworkConnected(context);
		if (isNetworkAvailable) {
			// Reset to 0 because the new task's onPreExecute raises it to 1.
			page = 0;

			// Cancels the last page load, so its result is no longer delivered; its background
			// work still runs to the end.
			loadTask.cancel(false);

			loadTask = new LoadTask(this);

			loadTask.execute(new Void[0]);
		} else {
			if (content != null) {
				// Without a network the refresh indicator is still ended, so the controller does
				// not stay in its refreshing state.
				content.onRefreshComplete();
			}
		}
	}

	/**
	 * 下一页
	 */
	public void loadMore() {
		boolean isNetworkAvailable = DeviceInfo.isNetworkConnected(context);
		if (isNetworkAvailable) {
			// page is not reset here, so the task's onPreExecute moves on to the next page.
			loadTask = new LoadTask(this);
			loadTask.execute(new Void[0]);
		}
	}

	public void hideLoadMore() {
		// loadMoreEnabled gates both footer helpers.
		if (listView != null && loadMoreEnabled) {
			listView.hideFooter();
		}
	}

	public void showLoadMore() {
		if (listView != null && loadMoreEnabled) {
			listView.showPullHint();
		}
	}
}
