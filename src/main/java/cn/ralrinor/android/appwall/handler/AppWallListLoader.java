/*
 * Feeds a ListAppAdapter with app wall pages through the PageCallback hooks, following the grid
 * loader's steps: fetch a page for mode 3 or 4, append its ads to the matching shared list in
 * AppWallView, return AppInfo rows for the page, and add them to the adapter in onDataLoaded.
 * clearData resets the mode's list and page index to 0 so loading can start over.
 */
package cn.ralrinor.android.appwall.handler;

import android.content.Context;

import cn.ralrinor.android.appwall.AppWallListener;
import cn.ralrinor.android.appwall.adapter.ListAppAdapter;
import cn.ralrinor.android.appwall.data.AppInfo;
import cn.ralrinor.android.appwall.item.AppWallView;
import cn.ralrinor.android.appwall.widget.PageCallback;
import cn.ralrinor.android.http.AdManager2;
import cn.ralrinor.android.model.AdBase;
import cn.ralrinor.android.model.AdGroup;
import cn.ralrinor.android.model.AdSummary;
import cn.ralrinor.android.http.AdTaskLauncher;
import cn.ralrinor.android.util.PackageUtils;

import java.util.ArrayList;
import java.util.List;

public class AppWallListLoader implements PageCallback {

	int mode = 1;

	Context context;

	AppWallListener listener;

	AppWallView appWallData;

	ListAppAdapter adapter;

	public AppWallListLoader(Context context, ListAppAdapter adapter,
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
			// Waits 50 ms before each fetch; an interrupt only cuts the wait short.
			Thread.sleep(50);
		} catch (InterruptedException e1) {
		}
		return fetchApps(context, appWallData, listener, page, mode);
	}

	List fetchApps(Context context, AppWallView appWallData,
			AppWallListener listener, int page, int mode) {
		try {
			AdManager2 manager = AdManager2.getInstance(context);
			AdGroup adGroup = manager.getAppWall(page, mode);
			// A null list gives onReceiveFail(mode, 1) and a null page; an empty list counts as a
			// success of size 0.
			if (adGroup == null || adGroup.getList() == null) {
				if (adGroup == null && listener != null) {
					listener.onReceiveFail(mode, 0);
				}
				if ((adGroup.getList() == null || adGroup.getList().size() == 0) && listener != null) {
					listener.onReceiveFail(mode, 1);
				}
				return null;
			}
			// Reported before the mode check, so an unknown mode notifies success yet returns
			// null.
			if (listener != null) {
				listener.onReceiveSuccess(mode, adGroup.getList().size());
			}
			if (mode == 3) {
				appWallData.getSecondAppList().setCount(adGroup.getCount());
				// The shared list keeps every page appended in order, which lets item clicks look
				// up an ad by its row position.
				appWallData.getSecondAppList().appendList(adGroup.getList());
				List appList = new ArrayList();
				for (AdSummary adItem : (Iterable<AdSummary>) adGroup.getList()) {
					appList.add(new AppInfo(adItem.getIcon(), adItem.getDown(),
							adItem.getAppName(), adItem.getSimpleMemo(),
							adItem.getUserNum(), adItem.getPname(), 
							PackageUtils.isPackageInstalled(context, adItem.getPname())
							));
				}
				AdBase ad = new AdBase();
				ad.setRsd(adGroup.getRsd());
				AdTaskLauncher.sendEvent(context, ad, 51);
				// Present-screen fires only for the first page shown, while the adapter is empty
				// and the second tab is selected; mode 4 below needs the first tab instead.
				if(listener!=null && appWallData.isSecondTabSelected()){
					if(adapter.getCount()==0){
						listener.onAppAdsPresentScreen(mode);
					}
	 			}
				return appList;
			} else if (mode == 4) {
				appWallData.getFirstAppList().setCount(adGroup.getCount());
				appWallData.getFirstAppList().appendList(adGroup.getList());
				List appList = new ArrayList();
				for (AdSummary adItem : (Iterable<AdSummary>) adGroup.getList()) {
					appList.add(new AppInfo(adItem.getIcon(), adItem.getDown(),
							adItem.getAppName(), adItem.getSimpleMemo(),
							adItem.getUserNum(), adItem.getPname(), 
							PackageUtils.isPackageInstalled(context, adItem.getPname())
							));
				}
				AdBase ad = new AdBase();
				ad.setRsd(adGroup.getRsd());
				AdTaskLauncher.sendEvent(context, ad, 52);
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

	@Override
	public void clearData() {
		try{
			// Unlike the grid loader, the adapter is cleared only after the list reset, and only
			// inside this check.
			if(adapter instanceof ListAppAdapter) {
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
		try{
			// Errors while adding a page are swallowed, so a failed add does not reach the caller.
			adapter.addData(list, true);
		}catch(Exception e){
			
		}
	}

}
