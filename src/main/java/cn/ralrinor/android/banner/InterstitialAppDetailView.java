/*
 * Builds a full-page app detail screen for an AdDetail. A header card sits at the top and an
 * install button is pinned to the bottom. Between them, a scroll view holds screenshots, app
 * facts, the expandable description, a recommended-apps grid and a banner. Screenshots and
 * recommendations load on threads started from the constructor; these post to the shared
 * InterstitialAppDetailHandler, which calls showGalleryItems or showGridItems. Click listeners in
 * this package read appInfo and context through this view.
 */
package cn.ralrinor.android.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.ralrinor.android.appwall.adapter.GalleryAdapter;
import cn.ralrinor.android.appwall.adapter.GridAdapter;
import cn.ralrinor.android.appwall.handler.AdItemClickListener;
import cn.ralrinor.android.appwall.view.AdBannerView;
import cn.ralrinor.android.appwall.view.AppInfoCard;
import cn.ralrinor.android.appwall.view.AppInfoView;
import cn.ralrinor.android.appwall.view.AppListLoadThread;
import cn.ralrinor.android.appwall.view.ImageListParseThread;
import cn.ralrinor.android.appwall.view.ExpandableDescription;
import cn.ralrinor.android.appwall.view.GalleryContainerView;
import cn.ralrinor.android.appwall.view.InstallButtonView;
import cn.ralrinor.android.appwall.view.MoreAppWallView;
import cn.ralrinor.android.appwall.widget.gallery.GalleryView;
import cn.ralrinor.android.model.AdDetail;
import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.DeviceInfo;
import cn.ralrinor.android.util.ImageLoader2;
import cn.ralrinor.android.util.Logger;
import cn.ralrinor.android.util.PackageUtils;

import java.util.ArrayList;

public class InterstitialAppDetailView extends RelativeLayout{
	AppInfoCard headerView=null;
	InstallButtonView downloadButton=null;
	RelativeLayout.LayoutParams headerParams=null;
	RelativeLayout.LayoutParams downloadParams=null;
	
	ScrollView scrollView=null;
	RelativeLayout.LayoutParams scrollParams=null;
	
	LinearLayout contentLayout=null;
	LinearLayout.LayoutParams contentParams=null;
	
	AppInfoView infoView=null;
	LinearLayout.LayoutParams infoParams=null;
	
	ExpandableDescription bottomView=null;
	LinearLayout.LayoutParams bottomParams=null;
	
	GalleryContainerView galleryView=null;
	LinearLayout.LayoutParams galleryParams=null;
	
	/**
	 * Created with the view, so it binds to the Looper of the thread that builds the view. The
	 * loader threads post to it so that their results are bound on that thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler=new InterstitialAppDetailHandler(this);
	 
	Context context;
	public AdDetail appInfo;
	
	private MoreAppWallView gridContainer;
	private RelativeLayout.LayoutParams headerLayoutParams;
	private AdBannerView statusView;
	private RelativeLayout.LayoutParams statusParams;
	/**
	 * Recommend app loader
	 */
	private AppListLoadThread  loader;
	/**
	 * Layout grid params
	 */
	private LinearLayout.LayoutParams gridParams;

	public InterstitialAppDetailView(Context context,AdDetail appInfo) {
		super(context);
		// Any exception during construction, such as a non-numeric app id reaching
		// Integer.parseInt, is swallowed. The page then keeps only the views added before it.
		try
		{
			this.context=context;
			this.appInfo=appInfo;
			this.setBackgroundColor(Color.parseColor("#FFFFFF"));
			
			headerView=new AppInfoCard(context,
					appInfo,
					appInfo.getIcon(),
				    appInfo.getAppName(),
				    appInfo.getCompany(),
				    appInfo.getDown());
			// Ids tie the relative layout together: 0x03 is the header and 0x02 the install
			// button. The scroll view sits below 0x03 and above 0x02, and the badge image sits
			// below 0x03.
			headerView.setId(0x03);
			headerParams=new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			headerParams.addRule(BELOW,0x01);
			headerParams.height=AppUtils.dpToPx(context, 70);
			headerLayoutParams=(RelativeLayout.LayoutParams) headerView.getTitleView().getLayoutParams();
			headerLayoutParams.topMargin=AppUtils.dpToPx(context, 10);
			headerLayoutParams.leftMargin=AppUtils.dpToPx(context, 5);;
			headerLayoutParams.rightMargin=AppUtils.dpToPx(context, 15);;
			headerView.getTitleView().setLayoutParams(headerLayoutParams);
			
			this.addView(headerView,headerParams);
			// The card's own download button is hidden, and the bottom InstallButtonView takes its
			// place.
			headerView.getDownloadButton().setVisibility(View.GONE);
			
			downloadButton=new InstallButtonView(context);
			downloadButton.setId(0x02);
			downloadButton.setOnClickListener(new LayoutDownloadClickListener(this, context, appInfo));
			downloadParams=new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			downloadParams.addRule(ALIGN_PARENT_BOTTOM);
			
			// The install button is added only when the package name is empty or the package is
			// not installed, so an app that is already installed shows no install button.
			if(TextUtils.isEmpty(appInfo.getPname())||
					!PackageUtils.isPackageInstalled(context,appInfo.getPname()))
				this.addView(downloadButton,downloadParams);
			
			scrollView=new ScrollView(context);
			scrollParams=new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			scrollParams.addRule(BELOW,0x03);
			scrollParams.addRule(ABOVE,0x02);
			this.addView(scrollView,scrollParams);
			
			contentLayout=new LinearLayout(context);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			
			contentParams=new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			
			galleryView=new GalleryContainerView(context);
			galleryParams=new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			// The gallery is added, and screenshot parsing started, only when the image string is
			// non-empty. Parsing also needs a network connection, so offline the gallery stays
			// empty.
			if(!TextUtils.isEmpty(appInfo.getImage()))
			{
				contentLayout.addView(galleryView,galleryParams);
				if(DeviceInfo.isNetworkConnected(context))
				{
					try
					{
						new ImageListParseThread(appInfo.getImage(), handler).start();
					}
					 catch (Exception e)
					 {
					 
					}
				}
			}
			
			infoView=new AppInfoView(context,
					appInfo.getSize(),
					appInfo.getVname(),
					appInfo.getUserNum(),
					appInfo.getDisTime());
			infoParams=new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			contentLayout.addView(infoView,infoParams);
			
			bottomView=new ExpandableDescription(context, appInfo.getDetail());
			bottomParams=new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			bottomParams.bottomMargin=AppUtils.dpToPx(context, 10);
			contentLayout.addView(bottomView,bottomParams);
			
			// appInfo.getId() must be a decimal integer; it keys both the grid and the
			// recommendations loader.
			gridContainer=new MoreAppWallView(context,Integer.parseInt(appInfo.getId()),handler);
			gridParams=new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			contentLayout.addView(gridContainer,gridParams);
			 
			/**
			 * Load recommend apps
			 */
			if(DeviceInfo.isNetworkConnected(context))
			{
				// Offline, loader stays null. showGridItems dereferences loader, so it relies on
				// this thread having been started.
				loader=new AppListLoadThread(gridContainer.recommendGrid, 
						Integer.parseInt(appInfo.getId()), context, handler);
				loader.start();
			}
			
			statusView=new AdBannerView(context);
			statusParams=new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			statusParams.addRule(ALIGN_PARENT_BOTTOM);
			contentLayout.addView(statusView,statusParams);
			
			scrollView.addView(contentLayout,contentParams);
			
			// A badge image from the assets, pinned to the right just below the header card, at 35
			// by 45 dp.
			ImageView view=new ImageView(context);
			view.setBackgroundDrawable(new BitmapDrawable(
					ImageLoader2.loadFromAssetOrPath(context,
							"aduu_res/safe.png", true)));
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(ALIGN_PARENT_RIGHT);
			params.addRule(BELOW,0x03);
			params.rightMargin=AppUtils.dpToPx(context, 15);
			params.height=AppUtils.dpToPx(context, 45);
			params.width=AppUtils.dpToPx(context, 35);
			addView(view,params);
		}
		catch (Exception e) 
		{
		}
	}
	
	/** 
	 * Binds the loaded recommended apps to the grid.
	 */
	@SuppressWarnings("rawtypes")
	protected void showGridItems(ArrayList items){
		// Item clicks use loader.getAppList(), not the items passed in, so loader must be non-null
		// when this runs.
		GridView recommendGrid=gridContainer.recommendGrid;
		recommendGrid.setAdapter(new GridAdapter(context,items,recommendGrid));
		recommendGrid.setOnItemClickListener(new 
				AdItemClickListener(context,loader.getAppList(), null));
	}
	
	/**
	 * Binds the loaded screenshots to the gallery.
	 */
	@SuppressWarnings("rawtypes")
	protected void showGalleryItems(ArrayList images)
	{
		// Each tap opens the full-screen viewer through ImageClickListener, which re-splits
		// appInfo's image string rather than using this list.
		Logger.log("DDDD","--"+images.size());
		GalleryView gallery=galleryView.gallery;
		GalleryAdapter adapter=new GalleryAdapter(context, images,gallery);
		Logger.log("DDDD","--"+gallery);
		gallery.setAdapter(adapter);
		gallery.setOnItemClickListener(new ImageClickListener(this));
	}

	
}
