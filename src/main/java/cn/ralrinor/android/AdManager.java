package cn.ralrinor.android;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ralrinor.android.util.AppInfo;

/**
 * Entry of the ad SDK: init stores the app's credentials and settings, then starts the
 * background check.
 */
public class AdManager {

	/**
	 * interval is the banner refresh in seconds; changeMode and spotTime are the banner change
	 * mode and the splash duration. Zero leaves a setting to the manifest's meta-data.
	 */
	public static void init(Context context, String appId, String appSecret, int interval,
			int changeMode, int spotTime, String channel) {
		AppInfo.setAppId(appId);
		AppInfo.setAppSecret(appSecret);
		AppInfo.setInterval(interval);
		if (changeMode != 0)
			AppInfo.setChangeMode(String.valueOf(changeMode));
		AppInfo.setSpotTime(spotTime);
		AppInfo.setChannel(channel);
		// AppInfo reads these keys back when its fields are empty (another process, a restart)
		SharedPreferences prefs = context.getSharedPreferences("ADUU_PREFS",
				Context.MODE_PRIVATE);
		prefs.edit().putString("appid", appId).putString("appsec", appSecret)
				.putString("channel", channel).commit();
		new Thread(new CheckAdRunnable(context.getApplicationContext())).start();
	}
}
