/*
 * Fills a RelativeLayout with the content of one interstitial ad. The constructor picks a layout
 * from the ad's type, its smode and the requested size, then swaps that layout in as the only
 * child. An AdDetail gets an InterstitialAppDetailView for full screen or an
 * InterstitialAppAdContainer sized by adWidth and adHeight, and a NativeAd gets an image-text
 * view, an image view or an AdWebView. The shown app and web views are followed by
 * AdTaskLauncher.sendAd. An invalid ad or any exception finishes the context cast to Activity, so
 * that context must be an Activity.
 */
package cn.ralrinor.android.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;

import cn.ralrinor.android.AdListener;
import cn.ralrinor.android.InterstitialSize;
import cn.ralrinor.android.ads.AdLoader;
import cn.ralrinor.android.banner.AdImageView;
import cn.ralrinor.android.banner.InterstitialAppDetailView;
import cn.ralrinor.android.banner.ImageTextView;
import cn.ralrinor.android.banner.InterstitialAppAdContainer;
import cn.ralrinor.android.http.AdTaskLauncher;
import cn.ralrinor.android.model.AdBase;
import cn.ralrinor.android.model.AdDetail;
import cn.ralrinor.android.model.NativeAd;
import cn.ralrinor.android.util.Logger;

public class InterstitialContentView extends RelativeLayout {
	
	/**
	 * Kept so showHalfScreenAd can build its container from this field rather than from its own
	 * parameter.
	 */
	private Context context = null;
	/**
	 * Shared by every show method, and each branch replaces it with fresh fill-parent params that
	 * are centered vertically and aligned to the parent's top.
	 */
	private RelativeLayout.LayoutParams layout_params;	
	/**
	 * When non-null, showMediaAd reloads this view instead of creating an AdWebView, and it is
	 * reset to null after every web ad.
	 */
	private AdWebView webview; 
	
	/**
	 * Size passed to the half-screen container and to the NativeAd views; it is not passed to the
	 * full-screen view.
	 */
	int adWidth;
	int adHeight;
	
	public InterstitialContentView(Context context,AdBase ad,int width,int height,String size,AdListener listener) 
	{
		super(context);
		
		try {
			this.context = context;
			Logger.info("InterstitialAdView","INTERSTITIAL_AD_MODE_OK......"+width + height);
			// Stored before any show method runs, because the half-screen and NativeAd views read
			// these fields while they are built.
			this.adWidth = width;
			this.adHeight = height;
			// An AdDetail goes to the full or half screen layout by size; a NativeAd goes to the
			// media layout. Any other AdBase adds no view but still reports onPresentScreen.
			if(ad instanceof AdDetail)
			{
				if(ad == null || !((AdDetail)ad).isValid(context))
				{
					((Activity)context).finish(); // the ad activity's finish tells the listener
					return;
				}
				
				// Any size other than the FULL_SCREEN name, including an unknown one, falls
				// through to the half screen layout.
				if(size.equals( InterstitialSize.FULL_SCREEN.name() ) )
				{
					showFullScreenAd(context, (AdDetail)ad);
				}else{
					showHalfScreenAd(context, (AdDetail)ad);
				} 
			}
			
			if(ad instanceof NativeAd)
			{
				if(ad == null || !((NativeAd)ad).isValid(context))
				{
					((Activity)context).finish(); // the ad activity's finish tells the listener
					return;
				}
				showMediaAd(context, (NativeAd)ad);
			}
			
			// Reached even when a show method added no view, for example for an unmatched smode.
			if (listener != null) {
				listener.onPresentScreen();
			}
		} catch (Exception e) {
			((Activity)context).finish();
		}
	}
	
	/**
	 * Shows the app detail view filling the parent, then sends the ad.
	 */
	private void showFullScreenAd(Context context,AdDetail ad)
	{
		
		// Only an ad whose getSmode is "0" is shown; for any other value the view stays empty
		// and no send is made.
		if( "0".equals( ad.getSmode() ) )//app应用
		{
			layout_params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			layout_params.addRule(RelativeLayout.CENTER_VERTICAL);
			layout_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

	        InterstitialAppDetailView layout = new InterstitialAppDetailView(context, ad);
	        // Clearing first keeps the new layout as the only child of this view.
	        removeAllViews();
			addView(layout, layout_params);
			
			// Runs only after the view is attached, so an exception thrown while the view is built
			// skips the send and the constructor's catch finishes the Activity.
			AdTaskLauncher.sendAd(context, ad);
			Logger.debug("DDD", adWidth + "---------------------------------" + adHeight);
		}
	}
	
	/**
	 * Picks a NativeAd view by smode: "1" is image with text, "2" is image only, and "3" is a web
	 * page; any other mode adds nothing. Only the web page branch calls sendAd here.
	 */
	private void showMediaAd(Context context,NativeAd ad)
	{
		String mode = ad.getSmode();
		Logger.debug("DDD", "smode--------------------------------->" + mode);
		if( "1".equals(mode) )//图文展示
		{
			layout_params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			layout_params.addRule(RelativeLayout.CENTER_VERTICAL);
			layout_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			ImageTextView tv = new ImageTextView(context,ad,adWidth,adHeight);
			tv.render();
			removeAllViews();
			addView(tv, layout_params);
			Logger.debug("DDD", "---------------------------------");
		}
		else if( "2".equals( mode ) )//图片展示
		{
			layout_params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			layout_params.addRule(RelativeLayout.CENTER_VERTICAL);
			layout_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			AdImageView img = new AdImageView(context,ad,adWidth,adHeight);
			img.show();
			removeAllViews();
			addView(img, layout_params);
			Logger.debug("DDD", "---------------------------------");
		}
		else if( "3".equals( mode ) )//网页展示
		{
		
			layout_params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			layout_params.addRule(RelativeLayout.CENTER_VERTICAL);
			layout_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	
			if(webview == null)
			{
				AdWebView adWebView;
				if(ad.getUrl().endsWith(".zip") || ad.getUrl().endsWith(".Zip") || ad.getUrl().endsWith(".ZIP"))
				{
					AdLoader loader = new AdLoader(context);
					String[] files = loader.listHtmlFiles(ad.getUrl());
					adWebView = new AdWebView(context,null,"file://"+files[0],ad,2);
				}
				else
				{
					adWebView = new AdWebView(context,null,ad.getUrl(),ad,2);
				}
				adWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
				adWebView.requestFocus(View.FOCUS_DOWN);
				// Serves cached content when it is present and goes to the network only otherwise.
				adWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);			
				adWebView.getSettings().setBuiltInZoomControls(false);
				adWebView.setHorizontalScrollBarEnabled(false);
				adWebView.setVerticalScrollBarEnabled(false);
				removeAllViews();
				addView(adWebView, layout_params);
			}
			else
			{
				if(ad.getUrl().endsWith(".zip") || ad.getUrl().endsWith(".Zip") || ad.getUrl().endsWith(".ZIP"))
				{
					AdLoader loader = new AdLoader(context);
					String[] files = loader.listHtmlFiles(ad.getUrl());
					webview.loadUrl("file://"+files[0]);
				}
				else
				{
					webview.loadUrl(ad.getUrl());
				}
				webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
				webview.requestFocus(View.FOCUS_DOWN);
				webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);			
				webview.getSettings().setBuiltInZoomControls(false);
				webview.setHorizontalScrollBarEnabled(false);
				webview.setVerticalScrollBarEnabled(false);
				removeAllViews();
				addView(webview, layout_params);
			}
			
			// webview is cleared after sending, so the next web ad builds a fresh AdWebView.
			AdTaskLauncher.sendAd(context, ad);
			webview = null;
		}
	}
	
	/**
	 * Half-screen counterpart of showFullScreenAd; its container is sized by adWidth and adHeight.
	 */
	private void showHalfScreenAd(Context context,AdDetail ad)
	{
		
		// As in the full screen case, only getSmode "0" produces a view and a send.
		if( "0".equals( ad.getSmode() ) )//app应用
		{
			layout_params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			layout_params.addRule(RelativeLayout.CENTER_VERTICAL);
			layout_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

	        // Uses the context field rather than the parameter; both hold the constructor's
	        // context.
	        InterstitialAppAdContainer layout = new InterstitialAppAdContainer(this.context, ad,adWidth,adHeight);
	        removeAllViews();
			addView(layout, layout_params);
			
			AdTaskLauncher.sendAd(context, ad);
			Logger.debug("DDD", "---------------------------------");
			
		}
	}
}
