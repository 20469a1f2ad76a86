package cn.ralrinor.android.util;

import android.content.Context;
import android.content.pm.ActivityInfo;

import cn.ralrinor.android.common.AdActivityResolver;
import cn.ralrinor.android.common.AdSettings;

/**
 * Network state for the SDK, and the state of the music-service (CMM) environment set up by
 * InitThread: init marks it available, and the server's needCrbt flag allows the set-up.
 */
public class ConnectionUtils {
	private static boolean available = false;

	public static boolean isConnected(Context context) {
		return DeviceInfo.isNetworkConnected(context);
	}

	public static boolean isNetworkAvailable(Context context) {
		return DeviceInfo.isNetworkConnected(context);
	}

	public static boolean isAvailable(Context context) {
		return available;
	}

	public static boolean isConnectionAllowed(Context context) {
		return AdSettings.isCrbtNeeded();
	}

	public static void init(Context context) {
		available = true;
	}

	/** Whether the manifest declares the ad activity that shows the spot (float) ads. */
	public static boolean isAdSpotActivityDeclared(Context context) {
		Class adActivity = AdActivityResolver.getAdActivityClass();
		ActivityInfo[] activities = PackageInfoUtils.getActivities(context);
		if (adActivity != null && activities != null) {
			for (ActivityInfo info : activities) {
				if (adActivity.getName().equals(info.name)) {
					return true;
				}
			}
		}
		return false;
	}
}
