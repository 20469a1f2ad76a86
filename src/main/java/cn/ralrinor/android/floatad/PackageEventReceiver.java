package cn.ralrinor.android.floatad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.ralrinor.android.http.AdTaskLauncher;
import cn.ralrinor.android.model.AdBase;
import cn.ralrinor.android.util.Logger;
import cn.ralrinor.android.util.PackageUtils;

final class PackageEventReceiver extends BroadcastReceiver {
	final AdFloatViewManager manager;

	PackageEventReceiver(AdFloatViewManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.info("", "PackageEventReceiver------->" + action);
		if (action != null) {
			if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
				String data = intent.getDataString();
				Logger.info("", "ACTION_PACKAGE_ADDED------->" + data);
				if (!TextUtils.isEmpty(data) && data.length() > 8) {
					String pname = data.substring(8);
					AdBase info = (AdBase) AdFloatViewManager.getInstance()
							.getCache().get(pname);
					Logger.info("",
							manager.getCache().size() + "<----ACTION_PACKAGE_ADDED------->"
									+ (info == null));
					if (info != null) {
						AdFloatViewManager.getInstance().getCache()
								.remove(pname);
						AdTaskLauncher.sendEvent(context,
								info,
								6);
						PackageUtils.launchApp(context, pname);
						AdTaskLauncher.sendEvent(context,info,7);						
					}
				}
			} else if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
				Logger.info("",
						"ACTION_PACKAGE_CHANGED------->" + intent.getDataString());
			}
		}
	}
}
