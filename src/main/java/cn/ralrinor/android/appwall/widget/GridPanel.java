/*
 * Wraps a GridContainer that fills the panel, keeping its ListController and GridView for the
 * owning panel, and sets up the controller's header and footer once at construction.
 */
package cn.ralrinor.android.appwall.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.ralrinor.android.appwall.widget.layout.GridContainer;

public class GridPanel extends LinearLayout {
	public GridPanel(Context context) {
		super(context);
		this.context = context;
		initViews(context);
	}

	Context context = null;
	private ListController content = null;
	private GridView gridView = null;

	public GridView getGridView() {
		return gridView;
	}

	public void initViews(Context context) {
		GridContainer container = new GridContainer(context);
		addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		this.content = container.getListController();

		gridView = container.getGridView();

		// A transparent selector stops grid cells from showing the default highlight when pressed
		// or selected.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		content.initHeaderView();
		content.initFooterView();
	}

	public ListController getContent() {
		return content;
	}

}
