package com.ck.cmsc.cmmusic.init;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.qc.cmsc.cmmusic.init.GetAppInfoInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CKNetMode {

	/**
	 * 当前连接方式, with the same labels as Constants
	 */
	protected static String WIFIorMOBILE(Context mContext) {
		return GetAppInfoInterface.getNetMode(mContext);
	}

	/**
	 * 当前联网所用的卡槽 on a dual-SIM phone of this family (-1 when neither slot has data); throws
	 * on a phone without its API.
	 */
	protected static int simWhichConnected(Context mContext) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		Method getDataStateGemini = telephonyManager.getClass().getMethod("getDataStateGemini", int.class);
		for (int sim = 0; sim < 2; sim++) {
			if ((Integer) getDataStateGemini.invoke(telephonyManager, sim) == TelephonyManager.DATA_CONNECTED) {
				return sim;
			}
		}
		return -1;
	}
}
