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
	private AdBase installInfo = null;
	private Handler handler = null;
	private WebView webView = null;

	public PackageReceiver(Handler handler, WebView webView) {
		if (handler != null)
			this.handler = handler;
		if (webView != null)
			this.webView = webView;
	}

	@Override
	public void onReceive(Context paramContext, Intent paramIntent) {
		try {
			String action = paramIntent.getAction();
			if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			} else if (paramIntent.getAction().equals(
					Intent.ACTION_PACKAGE_ADDED)) {
				if (GlobalParams.getInstallFrom() != null) {
					if (GlobalParams.getInstallFrom().equals("ADWALL")) {
						AdTaskLauncher.sendWallRequest(paramContext,
								GlobalParams.getExt(), GlobalParams.getAdid(),
								GlobalParams.getRsd(), 6);

						new uu(paramContext, webView).ye(GlobalParams.getAdid());
					}
					if (GlobalParams.getInstallFrom()
							.equals("APK_INSTALL")) {
						installInfo = new AdBase();
						installInfo.setId(GlobalParams.getAdid());
						installInfo.setRsd(GlobalParams.getRsd());
						AdTaskLauncher.sendEvent(paramContext, installInfo, 6);
					}
				}
				// skip the "package:" prefix of the data string
				String packageName = paramIntent.getDataString().substring(8);
				PackageUtils.launchApp(paramContext, packageName);

				((Activity) paramContext).finish();	// 启动了，再关闭UI-ACtivity

				if (GlobalParams.getInstallFrom() != null) {
					if (GlobalParams.getInstallFrom().equals("ADWALL")) {
						AdTaskLauncher.sendWallRequest(paramContext,
								GlobalParams.getExt(), GlobalParams.getAdid(),
								GlobalParams.getRsd(), 7);
						new uu(paramContext, webView).yk(GlobalParams.getAdid());
						if (GlobalParams.getType().equals("1")) {
							UsageCounter.addCounter(paramContext, Long.parseLong(GlobalParams.getPulsCent()));
						}
					}

					if (GlobalParams.getInstallFrom()
							.equals("APK_INSTALL")) {

						AdBase 			adInfo = new AdBase();
						adInfo.setId(GlobalParams.getAdid());
						adInfo.setRsd(GlobalParams.getRsd());
						AdTaskLauncher.sendEvent(paramContext, adInfo, 7);

						if (!TextUtils.isEmpty(adInfo.getId())) {
							DatabaseManager.getInstance(paramContext).openDatabase();
							saveAppInfo(paramContext, Integer.parseInt(adInfo.getId()), packageName);
							AdRecordHelper.saveRecord(paramContext, Integer.parseInt(adInfo.getId()), 2);
							DatabaseManager.getInstance(paramContext).closeAll();
						}

					}
				}

			}
			if (paramIntent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			}

			if (paramIntent.getAction().equals(Intent.ACTION_PACKAGE_CHANGED)) {
				if (GlobalParams.getInstallFrom() != null) {
					if (GlobalParams.getInstallFrom().equals("ADWALL")) {

						if (GlobalParams.getType().equals("1")) {
							PackageUtils.launchApp(paramContext, paramIntent.getDataString().substring(8));

							((Activity) paramContext).finish();			// 先关闭UI-框架
							UsageCounter.addCounter(paramContext, Long.parseLong(GlobalParams.getPulsCent()));
						}
					}
				}
			}

		} catch (Exception ex) { }
	}

	/** Keeps the installed ad app's name and version under its ad id, as the install records list it. */
	private void saveAppInfo(Context context, int adid, String packageName) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(packageName, 0);
			new AdAppInfoDao(context).saveAppInfo(adid, info.applicationInfo.loadLabel(pm).toString(), packageName,
					info.versionCode, info.versionName, String.valueOf(System.currentTimeMillis()));
		} catch (PackageManager.NameNotFoundException e) {
		}
	}
}
