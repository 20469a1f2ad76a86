package com.qc.cmsc.cmmusic.init;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.cert.CertificateFactory;

public class GetAppInfo {

	/**
	 * The app id, from the manifest's meta-data cmmusic_appid; "" when there is none.
	 */
	protected static String getAppid(Context mContext) {
		try {
			ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			if (ai.metaData != null && ai.metaData.get("cmmusic_appid") != null) {
				return ai.metaData.get("cmmusic_appid").toString();
			}
		} catch (Exception e) {
			Log.e(Constants.TAG, e.getMessage(), e);
		}
		return "";
	}

	/**
	 * The public key of the app's signing certificate, in hex; "" when it cannot be read.
	 */
	protected static String getSign(Context mContext) {
		try {
			Signature[] signatures = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			if (signatures != null && signatures.length > 0) {
				return new BigInteger(1, CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(signatures[0].toByteArray())).getPublicKey().getEncoded()).toString(16);
			}
		} catch (Exception e) {
			Log.e(Constants.TAG, e.getMessage(), e);
		}
		return "";
	}

	protected static String getPackageName(Context mContext) {
		return mContext.getPackageName();
	}

	protected static String getSDKVersion() {
		return Constants.SDK_VERSION;
	}

	/**
	 * The IMSI of the phone's (default) SIM; "" without one.
	 */
	protected static String getIMSI(Context mContext) {
		TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telephonyManager.getSubscriberId();
		return imsi == null ? "" : imsi;
	}

	/**
	 * The IMSI as it is sent to the server and cached.
	 */
	protected static String getIMSI(String imsi) {
		return imsi;
	}
}
