/*
 * Caches SDK settings in static fields. Most getters fill an empty cache from the app's manifest
 * meta-data through AppUtils.getMetaData, then fall back to the "ADUU_PREFS" SharedPreferences.
 * uuid and sno are read only from preferences and written back by their setters. The other setters
 * change only the in-memory cache. The numeric getters clamp their values, and on a parse failure
 * they return a fixed default.
 */
package cn.ralrinor.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class AppInfo {
	
    private static String uuid;
    private static boolean enableFlag;
    
    
	private static String channel;
	private static String sno;
	private static String appId;
	private static String appSecret;
	private static int interval;
	private static int floatInterval;
	private static String changeMode;
	private static int spotTime;
	
	/**
	 * A missing key yields null. While the result stays empty, every call reads the preferences
	 * again.
	 */
	public static String getUuid(Context context) {
		if (TextUtils.isEmpty(uuid)) {
			SharedPreferences prefs = context.getSharedPreferences("ADUU_PREFS", Context.MODE_PRIVATE);
			uuid = prefs.getString("uuid", null);
		}
		return uuid;
	}
	
    public static void setSpotTime(int value) {
    	spotTime = value;
    }
    
    /**
     * An empty value removes the key rather than storing "". commit() writes synchronously, and
     * the cache takes the value even when it is empty.
     */
    public static void setUuid(Context context, String value) {
		SharedPreferences prefs = context.getSharedPreferences("ADUU_PREFS", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		if (TextUtils.isEmpty(value)) {
			editor.remove("uuid");
		} else {
			editor.putString("uuid", value);
		}
		editor.commit();
		uuid = value;
	}
	
    public static void setChannel(String value) {
    	channel = value;
    }
    
    public static void setEnableFlag(boolean value) {
    	enableFlag = value;
    }
    
    /**
     * Meta-data is tried only while appId is null. If appId was set to "", the lookup goes
     * straight to the preferences, where a missing key gives "". Exceptions are swallowed, and
     * whatever appId holds by then is returned.
     */
    public static String getAppId(Context context){
    	try{
 	    if(appId==null)
 		appId = AppUtils.getMetaData(context, "ADUU_SDK_APP_ID");
 	    if(TextUtils.isEmpty(appId)){
 	    	SharedPreferences prefs = context.getSharedPreferences("ADUU_PREFS",
 					Context.MODE_PRIVATE);
 	    	appId = prefs.getString("appid","");
 	    }
 	   	}catch (Exception e){
 		  
 	   	}
    	
    return appId;
    }

	public static void setInterval(int value) {
		interval = value;
	}

	public static void setSno(Context context, String value) {

		SharedPreferences prefs = context.getSharedPreferences("ADUU_PREFS",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		if (TextUtils.isEmpty(value)) {
			editor.remove("sno");
		} else {
			editor.putString("sno", value);
		}
		editor.commit();
		sno = value;
	}

	public static void setAppId(String value) {
		appId = value;
	}

	public static String getAppSecret(Context context) {
		try {
			if (appSecret == null)
				appSecret = AppUtils.getMetaData(context, "ADUU_SDK_APP_SEC");
			if (TextUtils.isEmpty(appSecret)) {
				SharedPreferences prefs = context.getSharedPreferences(
						"ADUU_PREFS", Context.MODE_PRIVATE);
				appSecret = prefs.getString("appsec", "");
			}
		} catch (Exception e) {

		}
		return appSecret;
	}

	public static void setAppSecret(String value) {
		appSecret = value;
	}

	/**
	 * A cached 0 triggers a parse of the meta-data. If that parse fails, for example when the key
	 * is absent, 30 is returned and interval stays 0, so the next call tries again.
	 */
	public static int getInterval(Context context) {
		try {
			if (interval == 0)
				interval = Integer.parseInt(AppUtils.getMetaData(context,
						"ADUU_SDK_INTERVAL"));
			// -9 is kept as is, and any other value up to 20 becomes 20. For example, 15 gives 20,
			// -1 gives 20, and 45 stays 45.
			if (interval == -9)
				interval = -9;
			else if (interval <= 20) {
				interval = 20;
			}

		} catch (Exception e) {
			return 30;
		}
		return interval;
	}

	public static void setChangeMode(String value) {
		changeMode = value;
	}

	/**
	 * Works like getInterval but with a floor of 30. For example, 25 gives 30, -9 stays -9, and a
	 * failed parse returns 30.
	 */
	public static int getFloatInterval(Context context) {
		try {
			if (floatInterval == 0)
				floatInterval = Integer.parseInt(AppUtils.getMetaData(context,
						"ADUU_SDK_INTERVAL_FLOAT"));
			if (floatInterval == -9)
				floatInterval = -9;
			else if (floatInterval <= 30) {
				floatInterval = 30;
			}

		} catch (Exception e) {
			return 30;
		}
		return floatInterval;
	}

	/**
	 * A string is returned even when both sources are empty, in which case it is "". The value "0"
	 * comes back only when an exception is thrown.
	 */
	public static String getChangeMode(Context context) {
		try {
			if (changeMode == null)
				changeMode = AppUtils.getMetaData(context,
						"ADUU_SDK_CHANGE_MODE");
			if (TextUtils.isEmpty(changeMode)) {
				SharedPreferences prefs = context.getSharedPreferences(
						"ADUU_PREFS", Context.MODE_PRIVATE);
				changeMode = prefs.getString("changemode", "");
			}
			return changeMode;
		} catch (Exception e) {
		}
		return "0";
	}

	/**
	 * This getter has no try block, so any exception from the meta-data or preferences calls
	 * reaches the caller.
	 */
	public static String getChannel(Context context) {
		if (channel == null)
			channel = AppUtils.getMetaData(context, "ADUU_SDK_APP_CHANNEL");
		
		if (TextUtils.isEmpty(channel)) {
			SharedPreferences prefs = context.getSharedPreferences(
					"ADUU_PREFS", Context.MODE_PRIVATE);
			channel = prefs.getString("channel", "");
		}
		
		return channel;
	}

	/**
	 * The value is clamped to the range 5 to 60. For example, 3 gives 5, 90 gives 60, and a failed
	 * parse returns 5 while leaving spotTime unchanged.
	 */
	public static int getSpotTime(Context context) {
		try {
			if (spotTime == 0)
				spotTime = Integer.parseInt(AppUtils.getMetaData(context,
						"ADUU_SDK_SPOT_TM"));
			if (spotTime <= 5)
				spotTime = 5;
			else if (spotTime >= 60) {
				spotTime = 60;
			}

		} catch (Exception e) {
			return 5;
		}
		return spotTime;
	}
	
	/**
	 * Like getUuid, this reads only the preferences, so a missing key yields null.
	 */
	public static String getSno(Context context) {
		if (TextUtils.isEmpty(sno)) {
			SharedPreferences prefs = context.getSharedPreferences("ADUU_PREFS", Context.MODE_PRIVATE);
			sno = prefs.getString("sno", null);
		}
		return sno;
	}

}
