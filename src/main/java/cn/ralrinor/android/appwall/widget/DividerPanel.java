/*
 * Wraps a ListHolder that fills the panel and keeps its ListController and LoadMoreListView for
 * callers. The controller's header and footer views are set up once in the constructor.
 * setDividerResource swaps the list's divider for a bitmap decoded from a drawable resource, or
 * removes it.
 */
package cn.ralrinor.android.appwall.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.LinearLayout;

import cn.ralrinor.android.appwall.widget.layout.ListHolder;

public class DividerPanel extends LinearLayout {
	public DividerPanel(Context context) {
		super(context);
		this.context = context;
		initViews(context);
	}

	Context context = null;
	private ListController content = null;
	private LoadMoreListView listView = null;

	public ListController getContent() {
		return content;
	}

	public void setDividerResource(int divider) {
		// 0 is never a valid resource id, so it is used to mean no divider.
		if (divider == 0) {
			listView.setDivider(null);
		} else {
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), divider);
			BitmapDrawable bg = new BitmapDrawable(bmp);
			listView.setDivider(bg);
		}
	}

	public void initViews(Context context) {
		ListHolder holder = new ListHolder(context);
		addView(holder, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		this.content = holder.getListController();

		listView = holder.getListView();

		// Header and footer are initialised only after the holder has produced the controller.
		content.initHeaderView();
		content.initFooterView();
	}

	public LoadMoreListView getListView() {
		return listView;
	}

}
