/*
 * Exposes three static entry points, each of which first loads the two dual-SIM telephony classes
 * by name. When both load, the call runs on QCInitCmm3 or QCNetMode. Otherwise any Throwable falls
 * back to CKInitCmmInterface, including one thrown from inside those calls.
 */
package com.qc.cmsc.cmmusic.init;

import android.content.Context;
import android.util.Log;

import com.ck.cmsc.cmmusic.init.CKInitCmmInterface;

import java.util.Hashtable;

public class QCInitCmmInterface {

	/**
	 * 初始化接口
	 * 
	 * @param mContext
	 * @return
	 */
	public static Hashtable<String, String> initCmmEnv(Context mContext) {
		Hashtable<String, String> ht = null;
		try {
			Class.forName("android.telephony.MSimSmsManager");// 判断是否加入该类库==实现双卡处理
			Class.forName("android.telephony.MSimTelephonyManager");// 判断是否加入该类库==实现双卡处理
			Log.i("SDK_LW_CMM", "init geminiqc 22");

			ht = QCInitCmm3.initCmm(mContext);
		} catch (Throwable e) {
			// This also catches failures thrown inside QCInitCmm3.initCmm, so a fault on the first
			// path reruns the whole initialization through the fallback.
			ht = CKInitCmmInterface.initCmmEnv(mContext);
		}
		return ht;
	}

	/**
	 * 返回初始化状态
	 * @param context
	 * @return
	 */
	public static boolean initCheck(Context context) {
		boolean result = false;
		try {
			Class.forName("android.telephony.MSimSmsManager");// 判断是否加入该类库==实现双卡处理
			Class.forName("android.telephony.MSimTelephonyManager");// 判断是否加入该类库==实现双卡处理
			Log.i("SDK_LW_CMM", "check geminiqc 22");

			result = QCInitCmm3.initCheck(context);
		} catch (Throwable e) {
			result = CKInitCmmInterface.initCheck(context);
		}
		return result;
	}
	
	/**
	 * 返回当前默认上网卡
	 * @param mContext
	 * @return
	 */
	public static int simWhichConnected(Context mContext) {
		// Both branches overwrite this value; -1 is only the starting value.
		int result = -1;
		try {
			Class.forName("android.telephony.MSimSmsManager");// 判断是否加入该类库==实现双卡处理
			Class.forName("android.telephony.MSimTelephonyManager");// 判断是否加入该类库==实现双卡处理
			Log.i("SDK_LW_CMM", "simWhichConnected geminiqc 22");

			result = QCNetMode.simWhichConnected(mContext);
		} catch (Throwable e) {
			result = CKInitCmmInterface.simWhichConnected(mContext);
		}
		return result;
	}
}
