/*
 * Static facade holding no state, whose methods forward to GetAppInfo for the app id, signature,
 * package name, SDK version and IMSI, and to QCNetMode for the network mode.
 */
package com.qc.cmsc.cmmusic.init;

import android.content.Context;

public class GetAppInfoInterface {
	public static String getAppid(Context mContext) {
		return GetAppInfo.getAppid(mContext);
	}

	public static String getSign(Context mContext) {
		return GetAppInfo.getSign(mContext);
	}

	public static String getPackageName(Context mContext) {
		return GetAppInfo.getPackageName(mContext);
	}

	public static String getSDKVersion() {
		return GetAppInfo.getSDKVersion();
	}

	/**
	 * 获取当前连接方式 wifi还是mobile
	 */
	public static String getNetMode(Context mContext) {
		return QCNetMode.WIFIorMOBILE(mContext);
	}

	/**
	 * 获取当前手机的imsi
	 */
	public static String getIMSI(Context mContext) {
		return GetAppInfo.getIMSI(mContext);
	}

	/**
	 * Takes an IMSI string instead of a Context and passes it to the String overload of
	 * GetAppInfo.getIMSI.
	 */
	public static String getIMSI2(String imsi) {
		return GetAppInfo.getIMSI(imsi);
	}
}
