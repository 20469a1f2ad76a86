package cn.ralrinor.android.a;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import cn.ralrinor.android.ads.AdActivity2;
import cn.ralrinor.android.common.AdActivityResolver;
import cn.ralrinor.android.common.AdSettings;
import cn.ralrinor.android.http.AdTaskLauncher;
import cn.ralrinor.android.http.ApiUrls;
import cn.ralrinor.android.http.HttpUtils;
import cn.ralrinor.android.model.GlobalParams;
import cn.ralrinor.android.util.ActEndTask;
import cn.ralrinor.android.util.AppInfo;
import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.DesUtil;
import cn.ralrinor.android.util.DeviceInfo;
import cn.ralrinor.android.util.DownloadTask;
import cn.ralrinor.android.util.FileUtils;
import cn.ralrinor.android.util.DownStartTask;
import cn.ralrinor.android.util.DownEndTask;
import cn.ralrinor.android.util.InstallEndTask;
import cn.ralrinor.android.util.PackageInfoUtils;
import cn.ralrinor.android.util.PackageUtils;
import cn.ralrinor.android.util.ShortcutHelper;
import cn.ralrinor.android.util.UsageCounter;
import cn.ralrinor.android.view.AdWebView;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * The JavaScript object "AduuJS" of the ad pages (AppUtils.jsMethodSignature lists its API by JS
 * name). JS calls arrive on a binder thread; page callbacks and toasts are posted to the main looper.
 */
public class uu {
	public static WebView webView;
	public Context context;
	public int notificationId = 1000;
	public NotificationManager notificationManager;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public uu(Context context, WebView webView) {
		this.context = context;
		if (webView != null)
			uu.webView = webView;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public uu(Context context) {
		this(context, null);
	}

	// page callbacks: downStart, downEnd, installEnd, actEnd
	public boolean yb(String adId) {
		return handler.post(new DownStartTask(this, adId));
	}

	public boolean yc(String adId) {
		return handler.post(new DownEndTask(this, adId));
	}

	public boolean ye(String adId) {
		return handler.post(new InstallEndTask(this, adId));
	}

	public boolean yk(String adId) {
		return handler.post(new ActEndTask(this, adId));
	}

	// download and install (util.DownloadTask)
	public void k(String appKey, String adId, String rsd, String url, String type, String points) {
		String fileName = url.substring(url.lastIndexOf('/') + 1);
		new Thread(new DownloadTask(this, appKey, adId, rsd, fileName, "", fileName, url, type, points)).start();
	}

	public void showNotification(int icon, String ticker, String title, String content) {
		AppUtils.showNotification(context, icon, ticker, title, content, notificationId);
	}

	public void runOnHandler(String adId) {
		yb(adId);
	}

	public void postCallback(String adId) {
		yc(adId);
	}

	public boolean isAppInstalled(String url) {
		return PackageUtils.isDownloadComplete(context, url);
	}

	public String getFileContent(File apk) {
		return PackageUtils.getInstalledPackageName(context, apk);
	}

	public void deleteFilePath(String packageName) {
		PackageUtils.launchApp(context, packageName);
	}

	/** Installs through the ad activity's "F"; PackageReceiver then reports the wall install and credits the points. */
	public void startInstallActivity(File file, String appKey, String adId, String rsd, String type, String points) {
		GlobalParams.setInstallFrom("ADWALL");
		GlobalParams.setExt(appKey);
		GlobalParams.setAdid(adId);
		GlobalParams.setRsd(rsd);
		GlobalParams.setType(type);
		GlobalParams.setPulsCent(points);
		Intent intent = AdActivity2.createIntent(context);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("F");
		Bundle extras = new Bundle();
		extras.putString("file", file.getName());
		extras.putString("install_from", "ADWALL");
		extras.putString("rsd", rsd);
		extras.putString("adId", adId);
		intent.putExtras(extras);
		context.startActivity(intent);
	}

	public void q(File file, String appKey, String adId, String rsd, String type, String points) {
		startInstallActivity(file, appKey, adId, rsd, type, points);
	}

	// download state of an APK URL
	public boolean i(String url) {
		return PackageUtils.isDownloadFailed(context, url);
	}

	public boolean h(String url) {
		return PackageUtils.needsDownload(context, url);
	}

	public boolean g(String url) {
		return PackageUtils.isDownloading(context, url);
	}

	public boolean f(String url) {
		return PackageUtils.isDownloadComplete(context, url);
	}

	public boolean j(String url) {
		return PackageUtils.isArchiveValid(context, url);
	}

	// installed apps
	public Map a(File apk) {
		return PackageUtils.getApkInfo(context, apk);
	}

	public String s(File apk) {
		String pkg = PackageUtils.getInstalledPackageName(context, apk);
		if (pkg != null)
			PackageUtils.launchApp(context, pkg);
		return pkg;
	}

	public boolean t(String pkg) {
		return PackageUtils.isPackageInstalled(context, pkg);
	}

	public boolean oi(String pkg, int versionCode, String versionName) {
		return PackageUtils.isInstalledVersion(context, pkg, versionCode, versionName);
	}

	public boolean u(String pkg, int versionCode, String versionName) {
		return PackageUtils.hasOlderVersionInstalled(context, pkg, versionCode, versionName);
	}

	public boolean p(String pkg) {
		return PackageUtils.launchApp(context, pkg);
	}

	public String si(String packages) {
		return PackageUtils.checkPackageVersions(context, packages);
	}

	// SDK settings
	public String yd() {
		return AppInfo.getAppId(context);
	}

	public String yf() {
		return AppInfo.getAppSecret(context);
	}

	public String yc() {
		return AppInfo.getUuid(context);
	}

	public String x() {
		return ApiUrls.wallListUrl;
	}

	public String uo() {
		return AdSettings.sdkVersion;
	}

	public String uq() {
		return "Adnet-SDK";
	}

	public String un(String s) {
		return DesUtil.encrypt(s);
	}

	// device facts
	public String zh() {
		return DeviceInfo.getDeviceId(context);
	}

	public String zi() {
		return DeviceInfo.getSubscriberId(context);
	}

	public String zb() {
		return DeviceInfo.getSystemVersion(context);
	}

	public String zd() {
		return DeviceInfo.getDeviceModel(context);
	}

	public String uj() {
		return DeviceInfo.getDeviceModel(context);
	}

	public int zl() {
		return DeviceInfo.getScreenHeight(context);
	}

	public int zk() {
		return DeviceInfo.getScreenWidth(context);
	}

	public String zj() {
		return DeviceInfo.getScreenSizeString(context);
	}

	public String zm() {
		return DeviceInfo.getDisplayInfo(context);
	}

	public String ug() {
		return DeviceInfo.getLocalIpAddress();
	}

	public String ui() {
		return DeviceInfo.getMacAddress();
	}

	public String uk() {
		return DeviceInfo.getNetworkType(context);
	}

	public String xd() {
		return Build.VERSION.SDK;
	}

	public String ua() {
		return PackageInfoUtils.getPackageName(context);
	}

	public int ub() {
		return PackageInfoUtils.getVersionCode(context);
	}

	public String uc() {
		return PackageInfoUtils.getVersionName(context);
	}

	// local points
	public boolean b(long value) {
		return UsageCounter.addCounter(context, value);
	}

	public boolean n(long value) {
		return UsageCounter.subtractCounter(context, value);
	}

	public long o() {
		return UsageCounter.getCounter(context);
	}

	// points kept by the ad server: its "score" after s/add, s/sub or s/get, "" when it has no answer
	public String yg(long value) {
		return onlineCent(ApiUrls.sAddUrl + "score=" + value + "&");
	}

	public String yh(long value) {
		return onlineCent(ApiUrls.sSubUrl + "score=" + value + "&");
	}

	public String yi() {
		return onlineCent(ApiUrls.sGetUrl);
	}

	private String onlineCent(String url) {
		try {
			HttpURLConnection conn = HttpUtils.openConnection(context, url + "u=" + AppInfo.getUuid(context) + "&p="
					+ AppInfo.getAppId(context));
			Scanner in = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
			JSONObject answer = new JSONObject(in.hasNext() ? in.next() : "{}");
			in.close();
			return answer.optString("score");
		} catch (Exception e) {
			return "";
		}
	}

	// intents
	public void e() {
		if (context instanceof Activity)
			((Activity) context).finish();
	}

	public void xa(String url) {
		AppUtils.openUrl(context, url);
	}

	/** Opens the URL in the given browser app. */
	public void xb(String url, String packageName) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.setPackage(packageName);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}

	/** Shows the page in the ad activity's web page ("H"). */
	public void xc(String url) {
		try {
			Intent intent = new Intent(context, AdActivityResolver.getAdActivityClass());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("H");
			intent.putExtra("url", url);
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}

	/** Plays the media URL with the app that handles its MIME type. */
	public void om(String url, String type) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(url), type);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}

	public void m(String mobile, String content) {
		AppUtils.sendSms(context, mobile, content);
	}

	public void xe(String type, String subject, String content) {
		AppUtils.shareText(context, type, subject, content);
	}

	public void uf(String action, String type, String text, String packageName, String className, File file) {
		AppUtils.shareFile(context, action, type, text, packageName, className, file);
	}

	/** Shares the text to the given WeChat screen. */
	public void ow(String type, String text, String className) {
		AppUtils.shareFile(context, Intent.ACTION_SEND, type, text, "com.tencent.mm", className, null);
	}

	public void y(int icon, String ticker, String title, String content) {
		showNotification(icon, ticker, title, content);
	}

	public void d(final String text) {
		handler.post(new Runnable() {
			public void run() {
				AppUtils.showToast(context, text);
			}
		});
	}

	/** The clipboard's text. */
	public String ur() {
		CharSequence text = ((android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getText();
		return text == null ? "" : text.toString();
	}

	/** Opens WeChat; "true" when it started. */
	public String ut() {
		return String.valueOf(PackageUtils.launchApp(context, "com.tencent.mm"));
	}

	/** Reports a click (event 1) on the ad of the page; returns its id. */
	public String us() {
		if (!(webView instanceof AdWebView) || ((AdWebView) webView).getAdInfo() == null)
			return "";
		AdTaskLauncher.sendEvent(context, ((AdWebView) webView).getAdInfo(), 1);
		return ((AdWebView) webView).getAdInfo().getId();
	}

	public boolean ul(String jsName) {
		return AppUtils.hasJsMethod(jsName);
	}

	// files
	public void um(String url, File file) {
		FileUtils.downloadFile(context, url, file);
	}

	public File up(String name) {
		return FileUtils.getCacheFile(context, name);
	}

	public void ud(File apk) {
		FileUtils.openFile(context, apk);
	}

	public void ue(File file) {
		FileUtils.openFile(context, file);
	}

	// home-screen shortcut; the icon is the image cached for the URL
	public void asc(String name, String url) {
		asc(name, url, false);
	}

	public void asc(String name, String url, boolean isShortcutError) {
		if (url == null)
			return;
		ShortcutHelper.addShortcut(context, name, url, FileUtils.getCacheFile(context, AppUtils.md5(url)).getPath(),
				context.getResources().getDisplayMetrics().density, isShortcutError);
	}
}
