/*
 * Uploads info at most once per two days. The last upload time is stored under TIME in the
 * aduuupInfo preferences. run calls AdManager2's upInfo when due and then saves the current time.
 * The time is saved only when upInfo returns without throwing, so a failed upload is due again on
 * the next applyConfig.
 */
package cn.ralrinor.android.ads;

import android.content.Context;

import cn.ralrinor.android.http.AdManager2;
import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.Logger;

class UpdateCheckTask implements Runnable {
	final AdLoader adLoader;
	
	UpdateCheckTask(AdLoader adLoader) {
		this.adLoader = adLoader;
	}

	private void saveUpdateTime(Context context) {
		AppUtils.getPrefs(context, "aduuupInfo").edit().putLong("TIME", System.currentTimeMillis()).commit();
	}

	private boolean isUpdateDue(Context context) {
		try {
			// A missing timestamp reads as zero, so the first run is always due.
			long lastUpdate = AppUtils.getPrefs(context, "aduuupInfo").getLong("TIME", 0L);
			long interval = System.currentTimeMillis() - lastUpdate;
			Logger.debug("upInfo", interval + "");
			// 两天
			if (interval >= 172800000L)
				return true;
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public void run() {
		try {
			if (isUpdateDue(adLoader.context)) {
				AdManager2.getInstance(adLoader.context).upInfo();
				saveUpdateTime(adLoader.context);
			}
		} catch (Exception e) {
		}
	}
}
