/*
 * Fetches one page of related apps through AdManager2 on its own thread and turns each AdInfo into
 * an AppEntry of icon, name and short memo. It then hands the list to the given Handler as message
 * what=1. It also sets RelatedAppClickListener on the grid, and that listener reads appList back
 * by position, so the grid's adapter must keep the order of the posted list.
 */
package cn.ralrinor.android.appwall.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import cn.ralrinor.android.appwall.data.AppEntry;
import cn.ralrinor.android.model.AdContainer;
import cn.ralrinor.android.model.AdInfo;
import cn.ralrinor.android.http.AdManager2;

public class AppListLoadThread extends Thread {
	GridView gridView;
	Handler handler;
	AdContainer appList;
	int pageIndex;
	Context context;

	public AppListLoadThread(GridView view, int pageIndex, Context context,
			Handler handler) {
		gridView = view;
		this.pageIndex = pageIndex;
		this.handler = handler;
		this.context = context;
	}

	public AdContainer getAppList() {
		return appList;
	}

	@Override
	public void run() {
		super.run();
		Looper.prepare();
		try {
			try {
				appList = AdManager2.getInstance(context).getWallRelated(
						pageIndex);
			} catch (Exception e) {
			}
			List<AppEntry> itemList = new ArrayList<AppEntry>();
			// When the fetch fails, the outer catch ends run() without sending any message, so the
			// grid keeps whatever it showed before.
			for (int i = 0; i < appList.getItems().size(); i++) {
				itemList.add(new AppEntry(((AdInfo) appList.getItems().get(i)).getIcon(),
						((AdInfo) appList.getItems().get(i)).getAppName(), ((AdInfo) appList
								.getItems().get(i)).getSimpleMemo()));
			}
			// The listener is set here, not by the caller, so it is bound to this thread's
			// appList. A later load replaces it with one bound to its own list.
			gridView.setOnItemClickListener(new RelatedAppClickListener(this));
			// what=1 separates this result from ImageListParseThread's what=0.
			Message msg = this.handler.obtainMessage(1, itemList);
			this.handler.sendMessage(msg);
		} catch (Exception e) {
		}
	}

}
