package com.ck.cmsc.cmmusic.init;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

/**
 * The init on dual-SIM phones whose TelephonyManager and SmsManager take a slot (…Gemini(…, int)),
 * one cache file per slot; on a phone without that API it throws, and the old interface InitCmm1
 * runs instead.
 */
public class CKInitCmm3 {

	protected static boolean initCheck(Context mContext) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		boolean result = false;
		for (int sim = 0; sim < 2; sim++) {
			String imsi = getSubscriberId(mContext, sim);
			Log.i(Constants.TAG, "initCheck sim" + sim);
			if (imsi != null && InitCmm1.initCheck1(mContext, sim, imsi)) {
				result = true;
			}
		}
		return result;
	}

	protected static Hashtable<String, String> initCmm(Context mContext) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		String subscriberID = getSubscriberId(mContext, 0);
		String subscriberID_ = getSubscriberId(mContext, 1);
		Log.i(Constants.TAG, "initCmm calling");

		Hashtable<String, String> ht = new Hashtable<String, String>();
		if (subscriberID == null && subscriberID_ == null) {
			ht.put("code", "4");
			ht.put("desc", "无SIM卡");
		} else if (subscriberID_ == null) {
			ht = InitCmm1.init15(mContext, subscriberID, 0);
		} else if (subscriberID == null) {
			ht = InitCmm1.init15(mContext, subscriberID_, 1);
		} else {
			ht = InitCmm1.init15(mContext, subscriberID, 0);
			Hashtable<String, String> ht1 = InitCmm1.init15(mContext, subscriberID_, 1);
			String detail = ht.get("code") + " " + ht1.get("code");
			if ("0".equals(ht1.get("code")) && !"0".equals(ht.get("code"))) {
				ht = ht1;
			} else if (!"0".equals(ht.get("code"))) {
				ht = new Hashtable<String, String>();
				ht.put("code", "-1");
				ht.put("desc", "未知错误1");
			}
			ht.put("detail", detail);
		}
		return ht;
	}

	protected static String getSubscriberId(Context mContext, int sim) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		return (String) telephonyManager.getClass().getMethod("getSubscriberIdGemini", int.class).invoke(telephonyManager, sim);
	}

	protected static void sendTextMessage(String destinationAddress, String text, int sim) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		SmsManager smsManager = SmsManager.getDefault();
		smsManager.getClass().getMethod("sendTextMessageGemini", String.class, String.class, String.class, int.class, PendingIntent.class, PendingIntent.class)
				.invoke(smsManager, destinationAddress, null, text, sim, null, null);
	}
}
