package cn.ralrinor.android.util;

import android.content.Context;

import java.util.List;

import cn.ralrinor.android.database.AdAppInfoDao;
import cn.ralrinor.android.database.AdAppStatusDao;
import cn.ralrinor.android.model.AppInfo;
import cn.ralrinor.android.model.AppStatus;

public class AdRecordHelper {
	public static String getRecordsSummary(Context context) {
		try {
			StringBuilder adRecords = new StringBuilder();
			try {
				DatabaseManager.getInstance(context).openDatabase();
				List list = new AdAppStatusDao(context).listAppStatus();
				if (list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						AppInfo appInfo = new AdAppInfoDao(context)
								.queryAppInfo(((AppStatus) list.get(i))
										.getAdid());
						if (appInfo != null) {
							adRecords.append(appInfo.getAdid() + ",");
							adRecords.append(appInfo.getPkgName() + ",");
							adRecords.append(appInfo.getVcode() + ",");
							adRecords.append(appInfo.getVname() + ",");
							adRecords.append(((AppStatus) list.get(i))
									.getStatus() + ";");
						}
					}
				}
				DatabaseManager.getInstance(context).closeAll();
			} catch (Exception e) {

			}
			return adRecords.toString();
		} catch (Exception e) {
			return null;
		}
	}

	public static void saveRecord(Context context, int adid, int status) {
		try {
			AppStatus appStatus = new AppStatus();
			appStatus.setAdid(adid);

			AppInfo appInfo = new AdAppInfoDao(context).queryAppInfo(adid);
			if (appInfo != null) {
				appStatus.setStatus(status);
			}
			new AdAppStatusDao(context).saveAppStatus(appStatus);
		} catch (Exception e) {
		}

	}
}
