/*
 * ListView that appends a LoadMoreFooter at construction; the footer's button forwards clicks to a
 * LoadMoreListener as a request for the next page. DataLoader and LoadTask change the footer
 * through setFooterState, showPullHint and hideFooter. Each of these returns without effect until
 * addFooter has set footerButton.
 */
package cn.ralrinor.android.appwall.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cn.ralrinor.android.appwall.widget.layout.LoadMoreFooter;

/**
 * 具有上拉加载功能的 ListView
 * 
 */
public class LoadMoreListView extends ListView implements View.OnClickListener {

	private LoadMoreListener listener;
	private Button footerButton;

	public LoadMoreListView(Context context) {
		super(context);
		addFooter();
	}

	public void addFooter() {
		LoadMoreFooter panel = new LoadMoreFooter(getContext());

		// The footer is added as selectable and carries no data object.
		addFooterView(panel, null, true);

		footerButton = panel.getButton();
		
		footerButton.setOnClickListener(this);
		
	}

	/**
	 * Any state disables the button; state 1 hides it and any other shows the loading text.
	 * LoadTask passes the page number, so page 1 hides the button and page 2 shows the loading
	 * text.
	 */
	public void setFooterState(int state) {
		if (footerButton != null) {
			footerButton.setEnabled(false);
			if (state == 1) {
				footerButton.setVisibility(GONE);
			} else {
				footerButton.setText("正在加载更多");
			}
		}
	}

	public void setListener(LoadMoreListener listener) {
		this.listener = listener;
	}

	public void showPullHint() {
		if (footerButton != null) {
			setFooterDividersEnabled(true);

			footerButton.setEnabled(false);
			footerButton.setText("上拉加载更多");
			footerButton.setVisibility(VISIBLE);
			((View)footerButton.getParent()).setVisibility(VISIBLE);
			
			((View)footerButton.getParent()).setVisibility(GONE);
			footerButton.setVisibility(GONE);
		}
	}

	public void hideFooter() {
		if (footerButton != null) {
			footerButton.setVisibility(GONE);
			setFooterDividersEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks before a listener is set are ignored.
		if (listener != null) {
			listener.onLoadMore();
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}
}
