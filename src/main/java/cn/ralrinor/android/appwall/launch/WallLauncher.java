/*
 * Builds the app wall's screens and installs them into the hosting activity: each method
 * constructs one view from its model and hands it to the context, which must be an Activity. Most
 * methods replace the whole content with setContentView, while showAppWall layers its view over
 * the existing content with addContentView and then notifies the listener. Every method catches
 * any exception; the two that return a view return null on failure and the others fail silently,
 * so a non-Activity context yields no screen rather than an error.
 */
package cn.ralrinor.android.appwall.launch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralrinor.android.appwall.AppWallListener;
import cn.ralrinor.android.appwall.adapter.ScreenshotViewerAdapter;
import cn.ralrinor.android.appwall.data.TitleHolder;
import cn.ralrinor.android.appwall.item.ScreenshotViewer;
import cn.ralrinor.android.appwall.item.ShowCaseView;
import cn.ralrinor.android.appwall.item.AppWallView;
import cn.ralrinor.android.appwall.view.AppDetailView;
import cn.ralrinor.android.appwall.view.RelatedAppDetailView;
import cn.ralrinor.android.appwall.view.ShowCaseDetailView;
import cn.ralrinor.android.model.AdDetail;
import cn.ralrinor.android.model.AdDetail2;
import cn.ralrinor.android.model.AdHolder;
import cn.ralrinor.android.model.AdInfo;
import cn.ralrinor.android.model.AdSummary;
import cn.ralrinor.android.util.Logger;

import java.util.ArrayList;

public class WallLauncher{
	
private Context context;

	public WallLauncher(Context context){
		this.context=context;
	}

	/**
	 * Returns null if construction or the Activity cast fails, so callers must check the result
	 * before using it.
	 */
	public AppDetailView showAppWallAdDetail( AdSummary summary) {
		try{
			ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
					ViewGroup.LayoutParams.MATCH_PARENT);
			AppDetailView view= new AppDetailView(context,summary);
			((Activity)context).setContentView(view,lp);
			return view;
		}catch( Exception e){
			return null;
		}
	}
	
	
	/**
	 * A null listener is allowed. If adding the view fails, null is returned and
	 * onAppWallPresentScreen is never called; if the callback itself throws, null is returned even
	 * though the view is already on screen.
	 */
	public AppWallView showAppWall( AppWallListener listener,int layoutMode){
		try{
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			AppWallView view = new AppWallView(context, listener,layoutMode);
		((Activity)context).addContentView(view,params);
		if (listener != null) {
			listener.onAppWallPresentScreen();
		}
		return view;
	}catch( Exception e){
		return null;
	}
	}
	


    

	/**
	 * Uses WRAP_CONTENT height, unlike the full-height detail screens, so the banner detail takes
	 * only the height its content needs.
	 */
	public void showBannerAdDetail(AdDetail ad) {
		try{
		ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		cn.ralrinor.android.banner.BannerAppDetailView view= new cn.ralrinor.android.banner.BannerAppDetailView(context,ad);
		((Activity)context).setContentView(view,lp);
		}catch( Exception e){
		}
	}

    /**
     * Shows the showcase for the given holder as the whole content, wrapped to its content height.
     */
    public void showShowCase(AdHolder holder) {
    	try{
    		ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
    				ViewGroup.LayoutParams.WRAP_CONTENT);
    	ShowCaseView view= new ShowCaseView(context,holder);
    	((Activity)context).setContentView(view,lp);
    	}catch( Exception e){
    	}
	}

	/**
	 * Shows the showcase detail at full width and height, replacing the current content.
	 */
	public void showShowCaseAdDetail(AdDetail2 ad) {
		try{
			ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
	    				ViewGroup.LayoutParams.MATCH_PARENT);
	    	ShowCaseDetailView view = new ShowCaseDetailView(context,ad);
	    	((Activity)context).setContentView(view,lp);
		}catch( Exception e){}
	}

	public void showRelatedAppDetail(AdInfo appInfo) {
		try{
			ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT);
			RelatedAppDetailView view= new RelatedAppDetailView(context, appInfo);
			((Activity)context).setContentView(view,lp);
			}catch( Exception e){
			}
		
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void showImages(String[] images,int position) {
		Logger.debug("DDD", "DOWNLOAD_APK_MODE_OK......");
		
	    try{
	    	ArrayList list=new ArrayList<TitleHolder>();
	    	for(int i=0;i<images.length;i++){
	    		list.add(new TitleHolder(images[i]));
	    	}
	    
	    	
	    	   RelativeLayout layout=new RelativeLayout(context);
	    	   RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(
	    			   ViewGroup.LayoutParams.MATCH_PARENT, 
	    			   ViewGroup.LayoutParams.MATCH_PARENT);	
	    	   layout.setBackgroundColor(Color.BLACK);
	    	  ((Activity)context).setContentView(layout,lp);
	    		  		  
	    	
	    	  	 ScreenshotViewer  viewer= new ScreenshotViewer(context,list);
	    	  	 LinearLayout.LayoutParams HSDparams=new LinearLayout.LayoutParams(
	    	  			LinearLayout.LayoutParams.MATCH_PARENT, 
	    	  			LinearLayout.LayoutParams.MATCH_PARENT);			    		
	    	    // The adapter is built over the same list the viewer received, together with the
	    	    // viewer's own gallery.
	    	    ScreenshotViewerAdapter adapter = new ScreenshotViewerAdapter(context,list,viewer.gallery);
			    Logger.debug("DDDD","--"+images);
			    viewer.gallery.setAdapter(adapter);
			    // The position is selected after the adapter is set.
			    viewer.gallery.setSelection(position);
	    	  	// The viewer is added last, filling the black layout that is already the
	    	  	// activity's content.
	    	  	layout.addView(viewer,HSDparams);

	    }catch( Exception e){		}
	}
	
	
	
	
	
	

}
