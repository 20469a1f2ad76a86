/*
 * Handles a click on the first tab. It marks the first tab as selected and refreshes the first
 * list or grid panel if firstAppList is still empty. It then swaps the two tab frame backgrounds,
 * shows the first panel and hides the second, and reports the change to the AppWallListener. It
 * reads and writes AppWallView's package-private fields directly, so it needs the constructor to
 * have built the panels for the current mode.
 */
package cn.ralrinor.android.appwall.item;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import cn.ralrinor.android.appwall.util.AppWallColors;
import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.NinePatchUtils;

class FirstTabClickListener implements View.OnClickListener {
	
	final AppWallView appWallView;
	private final Context context;
	
	FirstTabClickListener(AppWallView appWallView, Context context)
	{
		this.appWallView = appWallView;
		this.context = context;
		
		
		
	}
	@Override
	public void onClick(View v) {
		try
		{
		// The flag changes first, so if a later step throws, the outer catch leaves the flag set
		// while the visibility may not have switched.
		appWallView.secondTabSelected = false;
		if(appWallView.mode == 1)
		{
			if(appWallView.firstAppList.getList().size()==0)
				appWallView.firstPanel.refresh();
		}
		if(appWallView.mode == 2)
		{
			if(appWallView.firstAppList.getList().size()==0)
			appWallView.firstGridPanel.refresh();
		}
		try
		{
			// Each frame tries a nine-patch image from the given asset path and, if loading
			// throws, falls back to a flat color plus a 1-unit padding on the tab.
			appWallView.tabBar.secondTabFrame.setBackgroundDrawable(NinePatchUtils.loadNinePatchDrawable(context, "aduu_res/menu_off_bg.9.png"));
		}catch(Exception e)
		{
			appWallView.tabBar.secondTabFrame.setBackgroundColor(Color.parseColor(AppWallColors.getInactiveTabColor()));
			appWallView.tabBar.secondTab.setPadding(0, 0, AppUtils.dpToPx(context, 1), AppUtils.dpToPx(context, 1));
		}
		try
		{
			appWallView.tabBar.firstTabFrame.setBackgroundDrawable(NinePatchUtils.loadNinePatchDrawable(context, "aduu_res/menu_on_bg.9.png"));
		}catch(Exception e)
		{
			appWallView.tabBar.firstTabFrame.setBackgroundColor(Color.WHITE);
			appWallView.tabBar.firstTab.setPadding(AppUtils.dpToPx(context, 1), 0, 0, 0);
		}
		
		if(appWallView.mode==1)
		{
			appWallView.firstPanel.setVisibility(View.VISIBLE);
			appWallView.secondPanel.setVisibility(View.GONE);
		}
		if(appWallView.mode==2)
		{
			appWallView.firstGridPanel.setVisibility(View.VISIBLE);
			appWallView.secondGridPanel.setVisibility(View.GONE);
			// Only the grid adapter is notified here, so the grid redraws with current data once
			// it is visible.
			appWallView.firstGridAdapter.notifyDataSetChanged();
		}
		
		
		// only one of the list and the grid exists, depending on the mode
		if(appWallView.listener!=null && ((appWallView.firstListView!=null && appWallView.firstListView.getAdapter().getCount()>0)
				|| (appWallView.firstGrid!=null && appWallView.firstGrid.getAdapter().getCount()>0)))
		{
			// The listener is told screen 2 is presented and screen 1 dismissed only when a
			// listener exists and the now-visible first list or grid has at least one item.
			appWallView.listener.onAppAdsPresentScreen(2);
			appWallView.listener.onAppAdsDismissScreen(1);
		}
		}catch(Exception e)
		{
			
		}
	}


}
