package cn.ralrinor.android.util;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ralrinor.android.model.AdBase;

/**
 * Ad page navigation: phone, SMS and mail links open their apps, an APK link is downloaded and
 * installed for the ad, and a page that fails to load is tried again up to repeatTimes.
 */
public class AdWebViewClient extends WebViewClient {
	private final Context context;
	private final AdBase ad;
	private int retriesLeft;

	public AdWebViewClient(Context context, AdBase ad, int repeatTimes) {
		this.context = context;
		this.ad = ad;
		this.retriesLeft = repeatTimes;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("tel:")) {
			AppUtils.dialPhone(context, url.substring(4));
		} else if (url.startsWith("sms:") || url.startsWith("smsto:") || url.startsWith("mailto:")) {
			AppUtils.openUrl(context, url);
		} else if (url.toLowerCase().endsWith(".apk") && ad != null) {
			PackageUtils.downloadAndInstallApk(context, ad, url);
		} else {
			return false;
		}
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Logger.debug("AdWebViewClient", errorCode + " " + description + " " + failingUrl);
		if (retriesLeft-- > 0) {
			view.loadUrl(failingUrl);
		}
	}
}
