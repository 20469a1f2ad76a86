package cn.ralrinor.android.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageInfoUtils {

	public static PackageInfo getPackageInfo(Context context, int flag) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), flag);
			return info;
		} catch (Exception e) {
			return null;
		}
	}

	public static String getVersionName(Context context) {
		PackageInfo packinfo = getPackageInfo(context, 0);
		return packinfo == null ? "" : packinfo.versionName;
	}

	public static int getVersionCode(Context context) {
		PackageInfo packinfo = getPackageInfo(context, 0);
		return packinfo == null ? 0 : packinfo.versionCode;
	}

	public static String getPackageName(Context context) {
		PackageInfo packinfo = getPackageInfo(context, 0);
		return packinfo == null ? "" : packinfo.packageName;
	}

	public static ActivityInfo[] getActivities(Context context) {
		PackageInfo packinfo = getPackageInfo(context,
				PackageManager.GET_ACTIVITIES);
		return packinfo == null ? null : packinfo.activities;
	}

	public static String[] getRequestedPermissions(Context context) {
		PackageInfo packinfo = getPackageInfo(context,
				PackageManager.GET_PERMISSIONS);
		return packinfo == null ? null : packinfo.requestedPermissions;
	}

}
