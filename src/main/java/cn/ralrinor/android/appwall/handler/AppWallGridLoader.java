/*
 * Loads app wall pages for a grid. getPageData fetches one page from AdManager2, turns each
 * AdSummary into an AppInfo and returns that page, and onDataLoaded appends it to the
 * GridAppAdapter. Mode 3 pages also build up the AppWallView's second app list and mode 4 pages
 * its first; item clicks index these lists by row position. clearData empties the adapter and this
 * mode's list so paging can restart.
 */
package cn.ralrinor.android.appwall.handler;

import android.content.Context;

import cn.ralrinor.android.appwall.AppWallListener;
import cn.ralrinor.android.appwall.adapter.GridAppAdapter;
import cn.ralrinor.android.appwall.data.AppInfo;
import cn.ralrinor.android.appwall.item.AppWallView;
import cn.ralrinor.android.appwall.widget.DataCallback;
import cn.ralrinor.android.http.AdManager2;
import cn.ralrinor.android.http.AdTaskLauncher;
import cn.ralrinor.android.model.AdBase;
import cn.ralrinor.android.model.AdGroup;
import cn.ralrinor.android.model.AdSummary;
import cn.ralrinor.android.util.Logger;
import cn.ralrinor.android.util.PackageUtils;

import java.util.ArrayList;
import java.util.List;

public class AppWallGridLoader implements DataCallback {

	Context context;

	AppWallListener listener;

	AppWallView appWallData;

	GridAppAdapter adapter;

	private int mode = 1;

	public AppWallGridLoader(Context context, GridAppAdapter adapter,
			AppWallView appWallData, AppWallListener listener, int mode) {
		this.mode = mode;
		this.context = context;
		this.listener = listener;
		this.appWallData = appWallData;
		this.adapter = adapter;
	}

	@Override
	public List getPageData(int page) {
		try {
			// Pauses 50 ms before each fetch; an interrupt just ends the pause early.
			Thread.sleep(50);
		} catch (InterruptedException e) {
		}
		return fetchApps(context, appWallData, listener, page, mode);
	}

	List fetchApps(Context context, AppWallView appWallData,
			AppWallListener listener, int page, int mode) {
		try {
			// Logs the second list's size whatever the mode.
			Logger.debug(
					"DDD",
					appWallData.getSecondAppList().getList().size() + "loadAppWallApps");
			AdManager2 manager = AdManager2.getInstance(context);
			AdGroup adGroup = manager.getAppWall(page, mode);
			// A group whose list is null yields onReceiveFail(mode, 1) and no page; an empty list
			// passes this check and is reported as a success of size 0.
			if (adGroup == null || adGroup.getList() == null) {
				if (adGroup == null && listener != null) {
					listener.onReceiveFail(mode, 0);
				}
				if ((adGroup.getList() == null || adGroup.getList().size() == 0) && listener != null) {
					listener.onReceiveFail(mode, 1);
				}
				return null;
			}
			// Success is reported before the mode is checked, so a mode other than 3 or 4 still
			// notifies the listener and then returns null.
			if (listener != null) {
				listener.onReceiveSuccess(mode, adGroup.getList().size());
			}
			Logger.debug(
					"DDD", adGroup.getList().size() + "loadAppWallApps");
			if (mode == 3) {
				// The total count comes from the group, and appendList adds this page after
				// earlier ones: after two pages of ten items the shared list holds 20, while this
				// call returns only the latest 10.
				appWallData.getSecondAppList().setCount(adGroup.getCount());
				appWallData.getSecondAppList().appendList(adGroup.getList());
				Logger.debug("DDD",appWallData.getSecondAppList().getCount() + "----games----" + appWallData.getSecondAppList().getList().size() + "loadAppWallApps");
				List appList = new ArrayList();
				// Install state is captured once per item when the page is built.
				for (AdSummary adItem : (Iterable<AdSummary>) adGroup.getList()) {
					appList.add(new AppInfo(adItem.getIcon(), adItem.getDown(),
							adItem.getAppName(), adItem.getSimpleMemo(),
							adItem.getUserNum(), adItem.getPname(), 
							PackageUtils.isPackageInstalled(context, adItem.getPname())));
				}
				// This AdBase carries only the group's rsd value for the event.
				AdBase ad = new AdBase();
				ad.setRsd(adGroup.getRsd());
				AdTaskLauncher.sendEvent(context, ad, 51);
				// Present-screen fires only on the first page, while the adapter is still empty,
				// and only when the second tab is selected.
				if(listener!=null && appWallData.isSecondTabSelected()){
					if(adapter.getCount()==0){
						listener.onAppAdsPresentScreen(mode);
					}
				}
				return appList;
			} else if (mode == 4) {
				appWallData.getFirstAppList().setCount(adGroup.getCount());
				appWallData.getFirstAppList().appendList(adGroup.getList());
				Logger.debug("DDD",appWallData.getFirstAppList().getCount() + "----apps----" + appWallData.getFirstAppList().getList().size() + "loadAppWallApps");
				List appList = new ArrayList();
				for (AdSummary adItem : (Iterable<AdSummary>) adGroup.getList()) {
					appList.add(new AppInfo(adItem.getIcon(), adItem.getDown(),
							adItem.getAppName(), adItem.getSimpleMemo(),
							adItem.getUserNum(), adItem.getPname(), 
							PackageUtils.isPackageInstalled(context, adItem.getPname())));
				}
				AdBase ad = new AdBase();
				ad.setRsd(adGroup.getRsd());
				AdTaskLauncher.sendEvent(context, ad, 52);
				// Mirror of the mode 3 rule: fires only while the first tab is the one selected.
				if(listener!=null && !appWallData.isSecondTabSelected()){
					if(adapter.getCount()==0){
						listener.onAppAdsPresentScreen(mode);
					}
				}
				return appList;
			}
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Clears the tab's own list: mode 3 the second, mode 4 the first.
	 */
	@Override
	public void clearData() {
		try{
			adapter.clearItems();
			// After the adapter is emptied, the mode's list is cleared and its page index reset to
			// 0 only if it holds items.
			if(adapter instanceof GridAppAdapter) {
				switch (mode) {
				case 3:
					if(appWallData.getSecondAppList().getList().size() > 0){
						appWallData.getSecondAppList().getList().clear();
						appWallData.getSecondAppList().setPageIndex(0);
					}
					break;
				case 4:
					if(appWallData.getFirstAppList().getList().size() > 0){
						appWallData.getFirstAppList().getList().clear();
						appWallData.getFirstAppList().setPageIndex(0);
					}
					break;
				default: break;
				}
				adapter.clearItems();
			}
		}catch(Exception e){
			
		}
	}

	@Override
	public void onDataLoaded(List list) {
		// Hands each loaded page to the adapter with the flag set to true.
		adapter.addData(list, true);

	}

}
