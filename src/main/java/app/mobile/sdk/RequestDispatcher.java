package app.mobile.sdk;

import android.content.Context;
import android.content.Intent;

import adview.web.AdWebView;
import adview.web.ImmobView;
import adview.web.JsonUtils;
import adview.web.Logger;
import c.i.s.n.DownloadService;

import org.json.JSONObject;

/**
 * Runs the page's request(fn, data) calls: "download" hands an offer's APK ({"url", "packageName",
 * "name", "reportUrl"}) to DownloadService; "installedApps" answers the installed apps to the page
 * as fireChangeEvent({ request: { fn, data } }).
 */
public class RequestDispatcher {

	public static void dispatch(String fn, Context context, String data, AdWebView webView) {
		Logger.debug("RequestDispatcher", "dispatch() -- " + fn + ": " + data);
		// Any error, malformed JSON included, is only logged. The page gets no answer.
		try {
			if ("download".equals(fn)) {
				// "url" and "packageName" are required. A missing "name" gives "", and a missing
				// "reportUrl" gives null.
				JSONObject offer = new JSONObject(data);
				Intent intent = new Intent(context, DownloadService.class);
				// Type 0 is an APK download: a GET with no body.
				IntentHelper.setPropertity(intent, offer.getString("url"), 0, null, "GET", "requestDownload",
						ImmobView.adUnitID, offer.getString("packageName"));
				intent.putExtra("displayname", offer.optString("name"));
				intent.putExtra("reportUrl", offer.optString("reportUrl", null));
				context.startService(intent);
			} else if ("installedApps".equals(fn)) {
				// Flags 0 lists the packages without any extra details.
				String apps = JsonUtils.buildInstalledAppsJson(context.getPackageManager().getInstalledPackages(0),
						context.getPackageManager());
				webView.injectJavaScript("window.immobview.fireChangeEvent({ request: { fn: '" + fn + "', data: "
						+ apps + " } });");
			} else {
				Logger.warn("RequestDispatcher", "unknown request: " + fn);
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
}
