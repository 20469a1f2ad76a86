/*
 * Assembles a two-tab app wall screen. A vertical content layout stacks a header and an AppTabBar,
 * and the tab bar's panel container gets either two list panels (mode 1) or two grid panels (mode
 * 2). Each panel has its own adapter, loader callback and item click listener. The second tab
 * starts selected, so only its panel is refreshed and shown at construction; the tab click
 * listeners then switch panels by reading the package-private fields directly. The view also marks
 * AppInfo entries as installed by scanning non-system packages, and passes visibility changes on
 * to registered AppWallDataListener objects.
 */
package cn.ralrinor.android.appwall.item;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralrinor.android.appwall.AppWallListener;
import cn.ralrinor.android.appwall.adapter.GridAppAdapter;
import cn.ralrinor.android.appwall.adapter.ListAppAdapter;
import cn.ralrinor.android.appwall.data.AppInfo;
import cn.ralrinor.android.appwall.handler.AppWallGridLoader;
import cn.ralrinor.android.appwall.handler.AppWallListLoader;
import cn.ralrinor.android.appwall.handler.AppWallItemClickListener;
import cn.ralrinor.android.appwall.view.HeaderView;
import cn.ralrinor.android.appwall.widget.AppWallGridPanel;
import cn.ralrinor.android.appwall.widget.AppWallPanel;
import cn.ralrinor.android.appwall.widget.LoadMoreListView;
import cn.ralrinor.android.model.AdGroup;
import cn.ralrinor.android.model.AdList;

import java.util.ArrayList;
import java.util.List;

public class AppWallView extends RelativeLayout{
	/**
	 * In mode 2 these list fields stay null, and in mode 1 the grid fields stay null; the tab
	 * listeners use these null checks to tell which set exists.
	 */
	LoadMoreListView firstListView = null;
	LoadMoreListView secondListView = null;
	
	/**
	 * The constructor reads this flag to choose the first visible panel, and the tab listeners
	 * update it on each click.
	 */
	protected boolean secondTabSelected = true;
	
	LinearLayout contentLayout;
	RelativeLayout.LayoutParams rootParams;
	
	HeaderView header;
	LinearLayout.LayoutParams headerParams;
	
	AppTabBar tabBar;
	LinearLayout.LayoutParams tabBarParams;
	
	AppWallPanel firstPanel;
	ListAppAdapter firstAdapter;
	ListAppAdapter secondAdapter;
	LinearLayout.LayoutParams firstPanelParams;
	
	AppWallPanel secondPanel;
	LinearLayout.LayoutParams secondPanelParams;
	
	AppWallGridPanel firstGridPanel;
	GridView firstGrid;
	GridAppAdapter firstGridAdapter;
	GridAppAdapter secondGridAdapter;
	LinearLayout.LayoutParams firstGridParams;
	
	AppWallGridPanel secondGridPanel;
	GridView secondGrid;
	LinearLayout.LayoutParams secondGridParams;
	
	Context context;
	
	/**
	 * Both groups start empty, and the tab listeners refresh a tab's panel only while that tab's
	 * list size is 0.
	 */
	AdGroup firstAppList;
	AdGroup secondAppList;
	
	/**
	 * This holds the constructor's tabType: 1 builds list panels, 2 builds grid panels, and any
	 * other value builds only the header and the tab bar.
	 */
	int mode = 0;
	
	AppWallListener listener;
	
	/**
	 * The list is created lazily by addListener and stays null until the first registration, which
	 * is why showListeners and hideListeners check for null.
	 */
	private ArrayList listeners;
	
	/**
	 * The package list is cached on the first isAppInstalled call and cleared at the end of
	 * applyInstallState, so one pass over a holder list queries the package manager once and the
	 * next pass sees fresh data.
	 */
	List installedPackages;
	
	public AdGroup getSecondAppList() {
		return secondAppList;
	}

	int firstPageIndex = 1;
	int secondPageIndex = 1;
	
	public AppWallView(Context context, AppWallListener appListener, int tabType) {
		super(context);
		try
		{
		
			this.context = context;
			this.mode = tabType;
			
			this.listener = appListener;
			firstAppList = new AdGroup();
			firstAppList.setCount(0);
			firstAppList.setList(new AdList());
			secondAppList = new AdGroup();
			secondAppList.setCount(0);
			secondAppList.setList(new AdList());
			
			contentLayout = new LinearLayout(context);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			contentLayout.setBackgroundColor(Color.WHITE);
			rootParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			
			 header = new HeaderView(context, null);
			 headerParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
			 
			 tabBar = new AppTabBar(context);
			 tabBar.setBackgroundColor(Color.WHITE);
			 // Fill-parent height lets the tab bar take all the height left below the header.
			 tabBarParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			 
			 contentLayout.addView(header, headerParams);
			 contentLayout.addView(tabBar, tabBarParams);
			 
			 
			 
			 
			if(tabType == 1)
			{
				// setup panels
				firstPanel = new AppWallPanel(context);
				secondPanel = new AppWallPanel(context);
				
				firstPanelParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
				
				
				secondPanelParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
				
				
				
				firstListView = firstPanel.getListView();
				secondListView = secondPanel.getListView();
				// The first tab's views get code 2 and the second tab's get 1, the same pairing
				// the tab listeners later pass to onAppAdsPresentScreen; mode 2 reuses these
				// codes.
				firstListView.setOnItemClickListener(
						new AppWallItemClickListener(context, this, appListener, 2)
				);
				secondListView.setOnItemClickListener(
						new AppWallItemClickListener(context, this, appListener, 1)
				);
				firstAdapter = new ListAppAdapter(context, firstListView, this);
				secondAdapter = new ListAppAdapter(context, secondListView, this);
				
				firstPanel.setDivider(0);
				firstPanel.setCallback(new AppWallListLoader(context, firstAdapter, this, appListener, 4));
				
				
				secondPanel.setDivider(0);
				secondPanel.setCallback(new AppWallListLoader(context, secondAdapter, this, appListener, 3));
				
				
				tabBar.panelContainer.addView(firstPanel, firstPanelParams);
				tabBar.panelContainer.addView(secondPanel, secondPanelParams);
				
				firstListView.setAdapter(firstAdapter);
				secondListView.setAdapter(secondAdapter);
				
				// Only the second panel loads now, and the first loads on its first tab click
				// while firstAppList is still empty.
				secondPanel.refresh();
				
				
				// secondTabSelected is still true at this point, so the first panel starts GONE.
				if(secondTabSelected)
				{
					firstPanel.setVisibility(View.GONE);
					secondPanel.setVisibility(View.VISIBLE);
				}
			}
			
			if(tabType == 2)
			{
				firstGridPanel = new AppWallGridPanel(context);
				secondGridPanel = new AppWallGridPanel(context);
				
				firstGridParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
				
				
				secondGridParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
				
				
				
				firstGrid = firstGridPanel.getGridView();
				secondGrid = secondGridPanel.getGridView();
				
				firstGridAdapter = new GridAppAdapter(context, firstGrid, this);
				secondGridAdapter = new GridAppAdapter(context, secondGrid, this);
				
				firstGridPanel.setCallback(new AppWallGridLoader(context, firstGridAdapter, this, appListener, 4));

				secondGridPanel.setCallback(new AppWallGridLoader(context, secondGridAdapter, this, appListener, 3));
				
				
				tabBar.panelContainer.addView(firstGridPanel, firstGridParams);
				tabBar.panelContainer.addView(secondGridPanel, secondGridParams);
				
				firstGrid.setAdapter(firstGridAdapter);
				secondGrid.setAdapter(secondGridAdapter);
				
				secondGridPanel.refresh();
				
				firstGrid.setOnItemClickListener(
						new AppWallItemClickListener(context, this, appListener, 2)
				);
				
				secondGrid.setOnItemClickListener(
						new AppWallItemClickListener(context, this, appListener, 1)
				);
				
				if(secondTabSelected)
				{
					firstGridPanel.setVisibility(View.GONE);
					secondGridPanel.setVisibility(View.VISIBLE);
				}
			}
			
			addView(contentLayout,rootParams);
			
			// The tab listeners are attached only after the panels exist, because their onClick
			// dereferences the panel fields for the current mode.
			tabBar.secondTab.setOnClickListener(new SecondTabClickListener(this, context));
			
			tabBar.firstTab.setOnClickListener(new FirstTabClickListener(this, context));
			
		

		}catch(Exception e)
		{
			
		}
		
	}

	
	/**
	 * Duplicates are not filtered, so a listener added twice is notified twice.
	 */
	public void addListener(AppWallDataListener listener)
	{
		if(listeners==null)
			listeners = new ArrayList();
		listeners.add(listener);
	}

	/**
	 * Each non-null AppInfo gets its installed flag from isAppInstalled; a null list does nothing
	 * and leaves the cache as it is, and null entries are skipped.
	 */
	public void applyInstallState(ArrayList adHolderList)
	{
		if(adHolderList!=null)
		{
			int adCount = adHolderList.size();
			for(int i=0;i<adCount;i++)
			{
				AppInfo holder = (AppInfo)adHolderList.get(i);
				if(holder!=null)
					holder.setInstalled(isAppInstalled(context,holder.getPackageName(),i));
			}
			installedPackages = null;
		}
	}

	/**
	 * The method scans the cached package list linearly, skips any package flagged FLAG_SYSTEM,
	 * and returns true on the first name match. It returns false if nothing matches or if anything
	 * throws. For example, a null packageName makes equals throw, so the result is false, and a
	 * system app with the given name also gives false.
	 */
	public boolean isAppInstalled(Context context,String packageName, int index)
	{
		boolean result = false;
		try
		{
			if(installedPackages==null)
				installedPackages = context.getPackageManager().getInstalledPackages(0);
			int count = installedPackages.size();
			for(int i=0;i<count;i++)
			{
				PackageInfo packageInfo = (PackageInfo) installedPackages.get(i);
				if((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
				{
					//non-system application
					if(packageName.equals(	
						packageInfo.packageName
						))
					{
						return true;
					}
					else
						continue;
				}
			}
		}catch(Exception e)
		{
			
		}
		return result;
	}
	

	public AdGroup getFirstAppList() {
		return firstAppList;
	}
	
	public boolean isSecondTabSelected() {
		return secondTabSelected;
	}


	/**
	 * Each registered listener gets View.VISIBLE in registration order; the call does nothing if
	 * no listener was added.
	 */
	public void showListeners()
	{
		if(listeners!=null)
			for(int i=0;i<listeners.size();i++)
			((AppWallDataListener)listeners.get(i)).onVisibilityChanged(View.VISIBLE);
	}
	
	/**
	 * Each registered listener gets View.GONE in registration order; the call does nothing if no
	 * listener was added.
	 */
	public void hideListeners()
	{
		if(listeners!=null)
			for(int i=0;i<listeners.size();i++)
		((AppWallDataListener)listeners.get(i)).onVisibilityChanged(View.GONE);
	}
	
}
