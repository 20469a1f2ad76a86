package cn.ralrinor.android.appwall.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds a list or grid: refreshes it from its first page, and asks for the next page once its
 * last row comes into view while loading more is enabled.
 */
public class ListController extends FrameLayout implements AbsListView.OnScrollListener {
	private RefreshListener refreshListener;
	private PageListener pageListener;
	private boolean loadMoreEnabled = false;
	private TextView header;
	private TextView footer;

	public ListController(Context context) {
		super(context);
	}

	public void setRefreshListener(RefreshListener listener) {
		this.refreshListener = listener;
	}

	public void setPageListener(PageListener listener) {
		this.pageListener = listener;
	}

	@Override
	public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
		// Every list or grid added is hooked for scrolling, so callers need no extra setup to get
		// end-of-list detection.
		super.addView(child, index, params);
		if (child instanceof AbsListView) {
			((AbsListView) child).setOnScrollListener(this);
		}
	}

	public void initHeaderView() {
		// The hints exist only after these init calls; until then the null checks below skip them.
		header = createHint("正在刷新", Gravity.TOP);
	}

	public void initFooterView() {
		footer = createHint("正在加载更多", Gravity.BOTTOM);
	}

	private TextView createHint(String text, int gravity) {
		TextView hint = new TextView(getContext());
		hint.setText(text);
		hint.setGravity(Gravity.CENTER);
		hint.setVisibility(GONE);
		// The hints are children as well, but addView ignores them because they are not list
		// views.
		addView(hint, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
		return hint;
	}

	public void startRefresh() {
		// The refresh header shows only if initHeaderView has run.
		if (header != null) {
			header.setVisibility(VISIBLE);
		}
		if (refreshListener != null) {
			refreshListener.onRefresh(this);
		}
	}

	public void onRefreshComplete() {
		if (header != null) {
			header.setVisibility(GONE);
		}
	}

	/**
	 * A page has arrived with this many rows.
	 */
	public void setResultCount(int count) {
		if (footer != null) {
			footer.setVisibility(GONE);
		}
	}

	/**
	 * Starts false, so no next-page request fires until this is turned on.
	 */
	public void setLoadMoreEnabled(boolean enabled) {
		this.loadMoreEnabled = enabled;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With 20 items and rows 12 to 19 in view, 12 + 8 = 20 reaches the end; an empty list
		// never triggers.
		if (loadMoreEnabled && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// One request a page: the loader enables this again when the page has arrived.
			loadMoreEnabled = false;
			if (footer != null) {
				footer.setVisibility(VISIBLE);
			}
			if (pageListener != null) {
				pageListener.onNextPage(this);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
