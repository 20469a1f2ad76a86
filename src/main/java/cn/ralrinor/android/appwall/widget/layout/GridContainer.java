package cn.ralrinor.android.appwall.widget.layout;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.ralrinor.android.appwall.widget.ListController;

/**
 * A two-column grid inside its list controller.
 */
public class GridContainer extends LinearLayout {
	private ListController listController;
	private GridView gridView;

	public GridContainer(Context context) {
		super(context);
		listController = new ListController(context);
		gridView = new GridView(context);
		// Fixed at two columns, so any adapter set on this grid lays its items out in pairs.
		gridView.setNumColumns(2);
		listController.addView(gridView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Only the controller is a direct child here; the grid belongs to the controller.
		addView(listController, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ListController getListController() {
		return listController;
	}

	public GridView getGridView() {
		return gridView;
	}
}
