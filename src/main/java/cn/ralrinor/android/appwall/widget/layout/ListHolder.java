package cn.ralrinor.android.appwall.widget.layout;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.ralrinor.android.appwall.widget.ListController;
import cn.ralrinor.android.appwall.widget.LoadMoreListView;

/**
 * A load-more list inside its list controller.
 */
public class ListHolder extends LinearLayout {
	private ListController listController;
	private LoadMoreListView listView;

	public ListHolder(Context context) {
		super(context);
		listController = new ListController(context);
		listView = new LoadMoreListView(context);
		// The list is a child of the controller, not of this layout; only the controller is added
		// here.
		listController.addView(listView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(listController, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ListController getListController() {
		return listController;
	}

	public LoadMoreListView getListView() {
		return listView;
	}
}
