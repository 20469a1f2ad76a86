package app.mobile.sdk;

import android.content.Intent;

/** Fills an intent for c.i.s.n.DownloadService with one request. */
public class IntentHelper {

	/**
	 * @param requestType 0 APK download, 1 request whose answer is broadcast, 2 framework download
	 * @param content the request body, or null
	 * @param requestMethodName "GET" or "POST"
	 * @param requestAction what the request is for, e.g. "requestReportInstall"
	 */
	public static void setPropertity(Intent intent, String url, int requestType, String content,
			String requestMethodName, String requestAction, String adunitId, String packageName) {
		// content may be null, and it is then put as a null extra.
		intent.putExtra("url", url);
		intent.putExtra("requestType", requestType);
		intent.putExtra("content", content);
		intent.putExtra("requestMethodName", requestMethodName);
		intent.putExtra("requestAction", requestAction);
		intent.putExtra("adunitid", adunitId);
		intent.putExtra("packageName", packageName);
	}
}
