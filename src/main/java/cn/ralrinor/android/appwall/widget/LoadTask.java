/*
 * Raw AsyncTask that loads one page for a DataLoader. onPreExecute advances the loader's page and
 * updates the footer; doInBackground asks the DataSource for that page; onPostExecute sets the
 * controller's result count, load-more state and footer before handing the list to onPageLoaded.
 * It reads and writes the loader's fields directly, so the page it fetches is the one its own
 * onPreExecute set.
 */
package cn.ralrinor.android.appwall.widget;

import android.os.AsyncTask;
import android.view.View;

import java.util.List;

public class LoadTask extends AsyncTask {
	final DataLoader loader;

	public LoadTask(DataLoader loader) {
		super();
		this.loader = loader;
	}

	/**
	 * Runs on a background thread and fetches the page number onPreExecute raised.
	 */
	protected List loadInBackground(Void... arg0) {
		List data = loader.dataSource.loadPage(loader.page);
		// When the task was cancelled while fetching, the fetched data is discarded; a cancelled
		// task's result is not passed on.
		if (!isLoading()) {
			return null;
		}
		return data;
	}

	protected void publishResult(List result) {
		super.onPostExecute(result);

		// A null result counts as 0 items.
		int num = 0;

		if (result != null) {
			num = result.size();
		}

		if (loader.content != null) {
			loader.content.setResultCount(num);
		}

		if (num > 0) {
			if (num >= 1) {
				loader.showLoadMore();

				if (loader.loadMoreEnabled && loader.content != null) {
					loader.content.setLoadMoreEnabled(true);
				}
			} else {
				loader.hideLoadMore();

				if (loader.content != null) {
					loader.content.setLoadMoreEnabled(false);
				}
			}

			if (loader.noDataView != null) {
				loader.noDataView.setVisibility(View.GONE);
			}

			if (loader.listView != null) {
				loader.listView.setVisibility(View.VISIBLE);
			}
		} else {
			// An empty page turns load-more off and hides the footer.
			if (loader.content != null) {
				loader.content.setLoadMoreEnabled(false);
			}

			if (loader.page != 1) {
				loader.isHasMore();
			}
			loader.hideLoadMore();
		}

		// Only the first page updates the empty state and ends the refresh indicator: after a
		// reload page goes from 0 to 1 and the spinner stops, while page 3 leaves it alone.
		if (loader.page == 1) {
			loader.updateEmptyState(num);

			if (loader.content != null) {
				loader.content.onRefreshComplete();
			}
		}

		// Called even for a null or empty result, so the list passed on may be null.
		loader.dataSource.onPageLoaded(result, loader.page);
	}

	/**
	 * loading is set true before execution and false on cancellation; loadInBackground checks it.
	 */
	private boolean loading = true;
	private boolean paging = false;

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public boolean isLoading() {
		return loading;
	}

	public void setPaging(boolean paging) {
		this.paging = paging;
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		return loadInBackground((Void[]) arg0);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

		setLoading(false);
		setPaging(false);
	}

	@Override
	protected void onPostExecute(Object result) {
		publishResult((List) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		setLoading(true);
		setPaging(true);

		// Incremented on the main thread before doInBackground, so reload's reset to 0 yields page
		// 1.
		loader.page++;

		// From page 2 on, the footer hint is hidden while the page loads.
		if (loader.page > 1) {
			loader.hideLoadMore();
		}

		loader.dataSource.onPageStart(loader.page);

		if (loader.listView != null) {
			loader.listView.setFooterState(loader.page);
			loader.listView.setFooterDividersEnabled(false);
		}

	}

}
