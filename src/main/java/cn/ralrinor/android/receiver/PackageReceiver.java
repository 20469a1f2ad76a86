/*
 * Reacts to package broadcasts that follow an ad-driven install. When a package is added, it
 * reports install events through AdTaskLauncher, launches the new app, finishes the hosting
 * Activity and records the install. When a package changes, it may launch the app again. Which
 * reports run depends on the install source held in GlobalParams, "ADWALL" or "APK_INSTALL", so
 * that value must be set before the broadcast arrives or no event is sent. The Context given to
 * onReceive must be an Activity, since it is cast in order to finish it. Any exception is
 * swallowed, so a failure part way through skips every later step.
 */
package cn.ralrinor.android.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.ralrinor.android.a.uu;
import cn.ralrinor.android.database.AdAppInfoDao;
import cn.ralrinor.android.http.AdTaskLauncher;
import cn.ralrinor.android.model.AdBase;
import cn.ralrinor.android.model.GlobalParams;
import cn.ralrinor.android.util.AdRecordHelper;
import cn.ralrinor.android.util.DatabaseManager;
import cn.ralrinor.android.util.PackageUtils;
import cn.ralrinor.android.util.UsageCounter;

public class PackageReceiver extends BroadcastReceiver {
	/**
	 * Built only for the APK_INSTALL source and replaced on each added-package broadcast.
	 */
	private AdBase installInfo = null;
	private Handler handler = null;
	private WebView webView = null;

	/**
	 * Either argument may be null; the field then stays null, and the WebView is handed on as it
	 * is.
	 */
	public PackageReceiver(Handler handler, WebView webView) {
		if (handler != null)
			this.handler = handler;
		if (webView != null)
			this.webView = webView;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			// Boot completion is matched but does nothing.
			if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			} else if (intent.getAction().equals(
					Intent.ACTION_PACKAGE_ADDED)) {
				if (GlobalParams.getInstallFrom() != null) {
					if (GlobalParams.getInstallFrom().equals("ADWALL")) {
						// Event code 6 is sent here, before the launch, and code 7 in the block
						// after the launch.
						AdTaskLauncher.sendWallRequest(context,
								GlobalParams.getExt(), GlobalParams.getAdid(),
								GlobalParams.getRsd(), 6);

						new uu(context, webView).ye(GlobalParams.getAdid());
					}
					if (GlobalParams.getInstallFrom()
							.equals("APK_INSTALL")) {
						installInfo = new AdBase();
						installInfo.setId(GlobalParams.getAdid());
						installInfo.setRsd(GlobalParams.getRsd());
						AdTaskLauncher.sendEvent(context, installInfo, 6);
					}
				}
				// skip the "package:" prefix of the data string
				String packageName = intent.getDataString().substring(8);
				// With data "package:com.example.app" the eight-character prefix is dropped,
				// giving "com.example.app", which is launched and later stored.
				PackageUtils.launchApp(context, packageName);

				((Activity) context).finish();	// 启动了，再关闭UI-ACtivity

				// The install source is read again after the launch, so the code-7 events follow
				// the same branch as the code-6 events above.
				if (GlobalParams.getInstallFrom() != null) {
					if (GlobalParams.getInstallFrom().equals("ADWALL")) {
						AdTaskLauncher.sendWallRequest(context,
								GlobalParams.getExt(), GlobalParams.getAdid(),
								GlobalParams.getRsd(), 7);
						new uu(context, webView).yk(GlobalParams.getAdid());
						// For type "1" the parsed getPulsCent value is added to UsageCounter; a
						// non-numeric value throws and ends the handling in the outer catch.
						if (GlobalParams.getType().equals("1")) {
							UsageCounter.addCounter(context, Long.parseLong(GlobalParams.getPulsCent()));
						}
					}

					if (GlobalParams.getInstallFrom()
							.equals("APK_INSTALL")) {

						AdBase 			adInfo = new AdBase();
						adInfo.setId(GlobalParams.getAdid());
						adInfo.setRsd(GlobalParams.getRsd());
						AdTaskLauncher.sendEvent(context, adInfo, 7);

						// The install is stored only when the ad id is non-empty, and the id must
						// parse as an int for both writes.
						if (!TextUtils.isEmpty(adInfo.getId())) {
							// The database is opened before both writes and closed after them.
							DatabaseManager.getInstance(context).openDatabase();
							saveAppInfo(context, Integer.parseInt(adInfo.getId()), packageName);
							AdRecordHelper.saveRecord(context, Integer.parseInt(adInfo.getId()), 2);
							DatabaseManager.getInstance(context).closeAll();
						}

					}
				}

			}
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			}

			// A changed package is relaunched only for ad-wall installs of type "1", which also
			// add to the usage counter.
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_CHANGED)) {
				if (GlobalParams.getInstallFrom() != null) {
					if (GlobalParams.getInstallFrom().equals("ADWALL")) {

						if (GlobalParams.getType().equals("1")) {
							PackageUtils.launchApp(context, intent.getDataString().substring(8));

							((Activity) context).finish();			// 先关闭UI-框架
							UsageCounter.addCounter(context, Long.parseLong(GlobalParams.getPulsCent()));
						}
					}
				}
			}

		} catch (Exception ex) { }
	}

	/** Keeps the installed ad app's name and version under its ad id, as the install records list it. */
	private void saveAppInfo(Context context, int adid, String packageName) {
		// If the package can no longer be found, the lookup fails and nothing is saved.
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(packageName, 0);
			new AdAppInfoDao(context).saveAppInfo(adid, info.applicationInfo.loadLabel(pm).toString(), packageName,
					info.versionCode, info.versionName, String.valueOf(System.currentTimeMillis()));
		} catch (PackageManager.NameNotFoundException e) {
		}
	}
}
