package com.qc.cmsc.cmmusic.init;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.MSimTelephonyManager;
import android.telephony.TelephonyManager;

public class QCNetMode {

	/**
	 * 卡槽是否插卡; without the phone_msim service this throws, and the caller falls back to CK
	 */
	protected static boolean simInserted(Context mContext, int sim) {
		MSimTelephonyManager mSimTelephonyManager = (MSimTelephonyManager) mContext.getSystemService("phone_msim");
		return mSimTelephonyManager.getSimState(sim) != TelephonyManager.SIM_STATE_ABSENT;
	}

	/**
	 * 当前连接方式: WIFI, or CMWAP/CMNET/OTHER by the APN of the mobile connection
	 */
	protected static String WIFIorMOBILE(Context mContext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info == null) {
			return Constants.NIISNULL;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return Constants.WIFI;
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			String apn = info.getExtraInfo();
			if ("cmwap".equalsIgnoreCase(apn)) {
				return Constants.CMWAP;
			}
			if ("cmnet".equalsIgnoreCase(apn)) {
				return Constants.CMNET;
			}
			return Constants.OTHER;
		}
		return Constants.NOWM;
	}

	/**
	 * 当前默认上网卡
	 */
	protected static int simWhichConnected(Context mContext) {
		MSimTelephonyManager mSimTelephonyManager = (MSimTelephonyManager) mContext.getSystemService("phone_msim");
		return mSimTelephonyManager.getPreferredDataSubscription();
	}
}
