/*
 * Builds the WebView that shows ad pages. setup configures caching, storage, zoom and JavaScript,
 * registers the Java objects that pages can call, and extends the user agent with SDK and device
 * details. It then attaches the key, page and chrome clients and loads the redirect URL. All of
 * this runs inside the constructor, so the page starts loading as soon as the view is created. The
 * float-ad interface is added only when its class loads by reflection and can be built with a
 * Context constructor. Steps guarded by an API level or a try block are skipped silently when they
 * fail.
 */
package cn.ralrinor.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.ralrinor.android.a.uu;
import cn.ralrinor.android.common.AdSettings;
import cn.ralrinor.android.model.AdBase;
import cn.ralrinor.android.util.AdWebChromeClient;
import cn.ralrinor.android.util.AdWebViewClient;
import cn.ralrinor.android.util.DeviceInfo;
import cn.ralrinor.android.util.Logger;
import cn.ralrinor.android.util.crbt;

/**
 * Web view that displays ad pages.
 */
public class AdWebView extends WebView
{
	/**
	 * Null when the constructor receives a null ad; getAdInfo then returns null.
	 */
	AdBase adInfo;
	private Context context;

	public AdWebView(
			Context context, ProgressBar progressBar, String redirectUrl,
			AdBase ad, int repeatTimes)
	{
		super(context);
		if (ad != null)
			adInfo = ad;
		setup(context, progressBar, redirectUrl, ad, repeatTimes);

	}

	public AdBase getAdInfo()
	{
		return adInfo;
	}

	@SuppressLint("NewApi")
	/**
	 * Set WebView settings
	 */
	void setup(Context context, ProgressBar progressBar, String redirectUrl,
			AdBase ad, int repeatTimes)
	{
		this.context = context;

		
		WebSettings settings = this.getSettings();
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// Pages reach these objects under the names AduuJS and CrbtJS; they are registered before
		// the URL loads, so the first page can already use them.
		this.addJavascriptInterface(new uu(context, this), "AduuJS");
		this.addJavascriptInterface(new crbt(context, this), "CrbtJS");

		Object floatAdInterface = null;
		Class<?> floatAdClass;
		try
		{
			floatAdClass = Class.forName("cn.ralrinor.android.floatad.fj");
		}
		catch (Exception e1)
		{
			try
			{
				floatAdClass = Class.forName("cn.ralrinor.android.floatad.fj");
			}
			catch (Exception e2)
			{
				floatAdClass = null;
			}
		}

		// A missing class or a failing constructor leaves floatAdInterface null, and only a log
		// line follows.
		if (floatAdClass != null)
		{
			try
			{
				floatAdInterface = floatAdClass.getConstructor(Context.class)
						.newInstance(context);
			}
			catch (Exception e)
			{
			}
		}

		if (floatAdInterface != null)
		{
			Logger.info(
					"",
					"WapAdWebView---------------->FloatAdJSInterface Class Found");
			this.addJavascriptInterface(floatAdInterface, "AduuFJS");
		}
		else
		{
			Logger.info(
					"",
					"WapAdWebView---------------->FloatAdJSInterface ClassNotFoundException");
		}

		// A transparent background lets whatever is behind the view show through until the page
		// paints.
		this.setBackgroundColor(Color.TRANSPARENT);
		this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		this.requestFocus(View.FOCUS_DOWN);
		this.getSettings().setBuiltInZoomControls(true);
		this.getSettings().setDefaultTextEncodingName("utf-8");

		WebSettings webSettings = this.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setSaveFormData(true);
		webSettings.setSavePassword(true);
		webSettings.setUseWideViewPort(true);

		// The helper is called only above API 15, matching its API 16 target annotation.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
			WebSettingsHelper.enableUniversalAccess(webSettings);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1)
		{
			try
			{
				this.getSettings().setLoadWithOverviewMode(true);
				
				webSettings.setDomStorageEnabled(true);
				// 1024 * 1024 * 5 gives 5,242,880 bytes of app cache.
				webSettings.setAppCacheMaxSize(1024 * 1024 * 5);
				// App cache, web database and geolocation data all share the app's private
				// "database" directory.
				String appCacheDir = this.getContext().getApplicationContext()
						.getDir("database", Context.MODE_PRIVATE).getPath();
				webSettings.setAppCachePath(appCacheDir);
				webSettings.setAppCacheEnabled(true);
			}
			catch (Exception e1)
			{
			}
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR)
		{
			try
			{
				String databaseDir = this.getContext().getApplicationContext()
						.getDir("database", Context.MODE_PRIVATE).getPath();

				webSettings.setDatabaseEnabled(true);
				webSettings.setDatabasePath(databaseDir);
				webSettings.setGeolocationDatabasePath(databaseDir);
				webSettings.setGeolocationEnabled(true);
			}
			catch (Exception e2)
			{

			}
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE)
		{
			try
			{
				String phoneModel = DeviceInfo.getDeviceModel(context);
				String androidVersion = DeviceInfo.getSystemVersion(context);
				String phonePixel = DeviceInfo.getScreenSizeString(context);
				// Every server the page reaches gets the user agent, so the subscriber ID, device ID
				// and MAC address fields stay empty.
				String userAgent = new StringBuilder(String.valueOf(getSettings().getUserAgentString()))
						.append("ADUU-").append(AdSettings.sdkVersion).append("; ")
						.append("; ")
						.append("; ").append(phoneModel).append("; ")
						.append(androidVersion).append("; ").append(phonePixel)
						.append("; ").toString();
				getSettings().setUserAgentString(userAgent);
			}
			catch (Exception e20)
			{
			}
		}

		// The back key moves back through page history before it is allowed to leave the view.
		this.setOnKeyListener(new BackKeyListener(this));
		// Both clients receive the ad and repeatTimes, and they are set before loadUrl so they
		// handle the first load.
		this.setWebViewClient(new AdWebViewClient(context, ad, repeatTimes));
		this.setWebChromeClient(new AdWebChromeClient(context, progressBar,	ad, repeatTimes));

		// Loading comes last, so every setting and interface above is in place for the first
		// request.
		this.loadUrl(redirectUrl);
	}
}
