/*
 * Handles a click on the second tab, mirroring the first tab's handler. It marks the second tab as
 * selected and refreshes the second list or grid panel if secondAppList is still empty. It then
 * swaps the tab frame backgrounds, shows the second panel and hides the first, and reports the
 * change to the AppWallListener. It relies on AppWallView's package-private fields and on the
 * constructor having built the panels for the current mode.
 */
package cn.ralrinor.android.appwall.item;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import cn.ralrinor.android.appwall.util.AppWallColors;
import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.NinePatchUtils;

class SecondTabClickListener implements View.OnClickListener
{
	final AppWallView appWallView;
	private final Context context;
	
	SecondTabClickListener(AppWallView appWallView, Context context){
		this.appWallView = appWallView;
		this.context = context;
		
	}
	
	@Override
	public void onClick(View v) {
		try
		{
		// The flag is set before any other step, so a later exception caught below leaves it true
		// even if the panels did not switch.
		appWallView.secondTabSelected = true;
		if(appWallView.mode == 1)
		{
		
		if(appWallView.secondAppList.getList().size()==0)
			appWallView.secondPanel.refresh();
		
		}
		
		if(appWallView.mode == 2)
		{
			if(appWallView.secondAppList.getList().size()==0)
				appWallView.secondGridPanel.refresh();
		}
		try
		{
			// If the nine-patch load throws, the selected frame falls back to plain white with no
			// padding change, unlike the inactive frame below.
			appWallView.tabBar.secondTabFrame.setBackgroundDrawable(NinePatchUtils.loadNinePatchDrawable(context, "aduu_res/menu_on_bg.9.png"));
		}catch(Exception e)
		{
			appWallView.tabBar.secondTabFrame.setBackgroundColor(Color.WHITE);
		}
		try
		{
			appWallView.tabBar.firstTabFrame.setBackgroundDrawable(NinePatchUtils.loadNinePatchDrawable(context, "aduu_res/menu_off_bg.9.png"));
			// This padding is applied only when the inactive nine-patch loads; on failure the
			// catch pads the first tab instead and uses the inactive color.
			appWallView.tabBar.secondTab.setPadding(0, 0, AppUtils.dpToPx(context, 1), 0);
		}catch(Exception e)
		{
			appWallView.tabBar.firstTabFrame.setBackgroundColor(Color.parseColor(AppWallColors.getInactiveTabColor()));
			appWallView.tabBar.firstTab.setPadding(AppUtils.dpToPx(context, 1), 0, 0, AppUtils.dpToPx(context, 1));
		}
		
		if(appWallView.mode == 1)
		{
		appWallView.firstPanel.setVisibility(View.GONE);
		appWallView.secondPanel.setVisibility(View.VISIBLE);
		}
		if(appWallView.mode == 2)
		{
			appWallView.firstGridPanel.setVisibility(View.GONE);
			appWallView.secondGridPanel.setVisibility(View.VISIBLE);
			// Only in grid mode is the adapter notified, so the grid redraws once it becomes
			// visible.
			appWallView.secondGridAdapter.notifyDataSetChanged();
		}
		
		// only one of the list and the grid exists, depending on the mode
		if(appWallView.listener!=null && ((appWallView.secondListView!=null && appWallView.secondListView.getAdapter().getCount()>0)
				|| (appWallView.secondGrid!=null && appWallView.secondGrid.getAdapter().getCount()>0)))
		{
			// The listener is told screen 1 is presented and screen 2 dismissed only when a
			// listener exists and the now-visible second list or grid holds at least one item.
			appWallView.listener.onAppAdsPresentScreen(1);
			appWallView.listener.onAppAdsDismissScreen(2);
		}
		}catch(Exception e)
		{
			
		}
	}
}
