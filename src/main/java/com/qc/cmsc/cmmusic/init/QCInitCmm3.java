/*
 * Registers each inserted SIM of a dual-slot device with a remote service and reports the result
 * as a Hashtable holding a "code" key and a "desc" key. initCmm reads both subscriber IDs and
 * passes them to init1, which runs init15 once per slot. For each slot, init15 checks a per-slot
 * cache file in the app's data directory, then the server, and finally registers through init2.
 * init2 sends the registration either as a direct proxied HTTP request or as an SMS followed by
 * server polling. initCheck only reports whether a slot is already registered: it reads the cache
 * or asks the server, and it never sends an SMS.
 */
package com.qc.cmsc.cmmusic.init;

import android.content.Context;
import android.os.Build;
import android.telephony.MSimSmsManager;
import android.telephony.MSimTelephonyManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Hashtable;

public class QCInitCmm3 {
	/**
	 * Number of server polls made by the current initSMS call; it is reset to 0 at the start of
	 * each call.
	 */
	protected static int counter;
	/**
	 * Exit condition for the initSMS polling loop. It is static, so concurrent initSMS calls share
	 * it along with counter.
	 */
	protected static boolean flag;

	/**
	 * Returns true when at least one slot holds a SIM with an accepted operator code (00, 02 or
	 * 07) and initCheck1 confirms that slot is registered; with no SIM inserted it returns false
	 * without any lookup.
	 */
	protected static boolean initCheck(Context mContext) throws SecurityException, IllegalArgumentException, NoSuchMethodException, IllegalAccessException, InvocationTargetException, NoSuchMethodError {
		boolean result = false;

		MSimTelephonyManager mSimTelephonyManager = (MSimTelephonyManager) mContext.getSystemService("phone_msim");

		boolean sim0 = QCNetMode.simInserted(mContext, 0);
		boolean sim1 = QCNetMode.simInserted(mContext, 1);

		Log.i("SDK_LW_CMM", "isInserted sim0:" + sim0 + "_sim1:" + sim1);
		if (sim0 || sim1) {
			int which = 0;
			int which_ = 0;
			String imsi = "";
			String imsi_ = "";
			// operator part of the IMSI (digits 4-5)
			String mnc = "";

			boolean sim0_bool = false;
			boolean sim1_bool = false;

			if (sim0) {
				String subscriberId = mSimTelephonyManager.getSubscriberId(0);

				if (subscriberId != null) {
					// Characters at indexes 3 and 4 of the subscriber ID; for example "46002…"
					// yields "02".
					mnc = subscriberId.substring(3, 5);
				}
				if ("00".equals(mnc) || "02".equals(mnc) || "07".equals(mnc)) {
					which = 0;
					imsi = subscriberId;
					Log.i("SDK_LW_CMM", "initCheck sim" + which);

					sim0_bool = true;
				}
			}
			if (sim1) {
				String subscriberId_ = mSimTelephonyManager.getSubscriberId(1);

				// Cleared so the slot-0 value does not carry over when the slot-1 subscriber ID is
				// null.
				mnc = "";
				if (subscriberId_ != null) {
					mnc = subscriberId_.substring(3, 5);
				}
				if ("00".equals(mnc) || "02".equals(mnc) || "07".equals(mnc)) {
					which_ = 1;
					imsi_ = subscriberId_;
					Log.i("SDK_LW_CMM", "initCheck sim" + which_);

					sim1_bool = true;
				}
			}
			if (!sim0_bool && !sim1_bool) {
				Log.i("SDK_LW_CMM", "no CM_SIM");
				result = false;
			} else {
				Log.i("SDK_LW_CMM", "which_" + which);
				// If only one slot matched, the other call gets an empty IMSI and returns false at
				// once. If only slot 1 matched, this first call still passes slot index 0 with an
				// empty IMSI.
				boolean result_ = initCheck1(mContext, which, imsi);
				Log.i("SDK_LW_CMM", "which_" + which_);
				boolean result_1 = initCheck1(mContext, which_, imsi_);
				Log.i("SDK_LW_CMM", "initCheck result: sim0_" + result_ + "-----sim1_" + result_1);
				if (result_ || result_1) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Looks up the slot's cache file (cmsc0.si or cmsc1.si). If the file exists, the slot counts
	 * as registered only when the value XZip.fromZIP reads back equals GetAppInfo.getIMSI(imsi).
	 * If it does not exist, the server is asked instead, and a code of "0" writes the cache so
	 * later checks stay local.
	 */
	protected static boolean initCheck1(Context mContext, int which, String imsi) {
		boolean result = false;
		// An empty IMSI marks a slot that failed the operator check, so no file or network access
		// happens for it.
		if (!"".equals(imsi)) {
			File file = null;
			if (which == 0) {
				file = new File("/data/data/" + GetAppInfo.getPackageName(mContext) + "/cmsc0.si");
			} else {
				file = new File("/data/data/" + GetAppInfo.getPackageName(mContext) + "/cmsc1.si");
			}
			if (file.exists()) {
				if (GetAppInfo.getIMSI(imsi).equals(XZip.fromZIP(mContext, which))) {
					Log.i("SDK_LW_CMM", "not need initialize ...");
					result = true;
				} else {
					Log.i("SDK_LW_CMM", "sim is changed");
					result = false;
				}
			} else {
				String netmode = QCNetMode.WIFIorMOBILE(mContext);
				// A non-200 reply leaves the map empty, so result_code is null and the check
				// returns false.
				Hashtable<String, String> ht = httpUrlConnection(mContext, netmode, "http://203.0.113.10:90/wapServer/checksmsinitreturn", imsi);
				String result_code = ht.get("code");
				if ("0".equals(result_code)) {
					XZip.toZIP(mContext, GetAppInfo.getIMSI(imsi), which);
					Log.i("SDK_LW_CMM", "server have pid");
					result = true;
				} else {
					Log.i("SDK_LW_CMM", "server have no pid");
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * Reads both subscriber IDs, with a null ID treated as absent, and logs the device details. It
	 * returns code "4" when neither slot yields an ID; otherwise init1 decides the result.
	 */
	protected static Hashtable<String, String> initCmm(Context mContext) throws SecurityException, IllegalArgumentException, NoSuchMethodException, IllegalAccessException, InvocationTargetException, NoSuchMethodError {
		String devicemodel = Build.MODEL;
		String subscriberID = "";

		String release = Build.VERSION.RELEASE;

		String subscriberID_ = "";

		MSimTelephonyManager mSimTelephonyManager = (MSimTelephonyManager) mContext.getSystemService("phone_msim");

		boolean sim0 = QCNetMode.simInserted(mContext, 0);
		boolean sim1 = QCNetMode.simInserted(mContext, 1);

		if (sim0) {
			subscriberID = mSimTelephonyManager.getSubscriberId(0);
			if (subscriberID == null) {
				Log.i("SDK_LW_CMM", "sim1 exist, but null");
				subscriberID = "";
			}
		}
		if (sim1) {
			subscriberID_ = mSimTelephonyManager.getSubscriberId(1);
			if (subscriberID_ == null) {
				Log.i("SDK_LW_CMM", "sim2 exist, but null");
				subscriberID_ = "";
			}
		}

		Log.i("SDK_LW_CMM", "===========CMO_S_lightweight_doublesim Version_1.0.0_20130218.sc===========");
		Log.i("SDK_LW_CMM", "initCmm calling");
		Log.i("SDK_LW_CMM", "appID=" + GetAppInfo.getAppid(mContext));
		Log.i("SDK_LW_CMM", "devicemodel=" + devicemodel + ", deviceID=, release=" + release);

		if ("sdk".equals(devicemodel)) {
			Log.i("SDK_LW_CMM", "google_sdk...模拟器运行...not apn setting");
		}

		Hashtable<String, String> ht = new Hashtable<String, String>();
		// Both IDs are empty when no SIM is inserted or when the inserted SIMs return null IDs.
		if ("".equals(subscriberID) && "".equals(subscriberID_)) {
			ht.put("code", "4");
			ht.put("desc", "无SIM卡");
		} else {
			ht = init1(mContext, subscriberID, subscriberID_);
		}
		return ht;
	}

	/**
	 * Runs init15 for each slot that has an ID. With two IDs, the slot-0 result wins if its code
	 * is "0", otherwise the slot-1 result if its code is "0", otherwise code "-1". Its "detail"
	 * key records both codes; for example, codes "3" and "0" return the slot-1 map with detail "3
	 * 0".
	 */
	protected static Hashtable<String, String> init1(Context mContext, String subscriberID, String subscriberID_) throws IllegalArgumentException, SecurityException, IllegalAccessException, InvocationTargetException, NoSuchMethodException, NoSuchMethodError {
		Hashtable<String, String> ht = new Hashtable<String, String>();
		if (!"".equals(subscriberID)) {
			if (!"".equals(subscriberID_)) {
				Log.i("SDK_LW_CMM", "sim" + " " + "sim");
				Hashtable<String, String> ht1 = new Hashtable<String, String>();
				// Both slots are registered in turn, even when slot 0 has already succeeded.
				ht = init15(mContext, subscriberID, 0);
				ht1 = init15(mContext, subscriberID_, 1);

				Log.i("SDK_LW_CMM", "code-0:" + ht.get("code"));
				Log.i("SDK_LW_CMM", "code-1:" + ht1.get("code"));

				if ("0".equals(ht.get("code"))) {
					ht.put("detail", ht.get("code") + " " + ht1.get("code"));
				} else if ("0".equals(ht1.get("code"))) {
					ht1.put("detail", ht.get("code") + " " + ht1.get("code"));
					ht = ht1;
				} else {
					Hashtable<String, String> htError = new Hashtable<String, String>();
					htError.put("code", "-1");
					htError.put("detail", ht.get("code") + " " + ht1.get("code"));
					htError.put("desc", "未知错误1");
					ht = htError;
				}

			} else {
				Log.i("SDK_LW_CMM", "sim null");
				ht = init15(mContext, subscriberID, 0);
			}

		} else if (!"".equals(subscriberID_)) {
			Log.i("SDK_LW_CMM", "null sim");
			ht = init15(mContext, subscriberID_, 1);
		} else {
			Log.i("SDK_LW_CMM", "null null");
			ht.put("code", "4");
			ht.put("desc", "无sim卡");
		}

		return ht;
	}

	protected static Hashtable<String, String> init15(Context mContext, String imsi, int sim) throws IllegalArgumentException, SecurityException, IllegalAccessException, InvocationTargetException, NoSuchMethodException, NoSuchMethodError {
		Hashtable<String, String> ht = new Hashtable<String, String>();
		File file = null;
		// Gates the slot on the same operator digits as initCheck; any other value returns code
		// "3" without touching the cache or the network.
		String sub = imsi.substring(3, 5);
		if ("00".equals(sub) || "02".equals(sub) || "07".equals(sub)) {
			if (sim == 0) {
				file = new File("/data/data/" + GetAppInfo.getPackageName(mContext) + "/cmsc0.si");
			}
			if (sim == 1) {
				file = new File("/data/data/" + GetAppInfo.getPackageName(mContext) + "/cmsc1.si");
			}
			if (file.exists()) {
				// A cache file whose stored value differs from the current IMSI means the SIM in
				// this slot has changed, so it is registered again.
				if (GetAppInfo.getIMSI(imsi).equals(XZip.fromZIP(mContext, sim))) {
					Log.i("SDK_LW_CMM", "the same file");
					Log.i("SDK_LW_CMM", "init success");
					ht.put("code", "0");
					ht.put("desc", "初始化成功");
				} else {
					Log.i("SDK_LW_CMM", "difference file");
					Log.i("SDK_LW_CMM", "sim is changed, initiating");
					ht = init2(mContext, imsi, sim);
					// The cache is rewritten only after a successful registration, so a failed
					// attempt leaves the old cache in place.
					if ("0".equals(ht.get("code"))) {
						XZip.toZIP(mContext, GetAppInfo.getIMSI(imsi), sim);
						Log.i("SDK_LW_CMM", "init success");
					}
				}
			} else {
				String netmode = QCNetMode.WIFIorMOBILE(mContext);
				// With no cache file, the server is asked first. If it already knows this IMSI,
				// only the cache is written and no SMS or WAP registration is sent.
				ht = httpUrlConnection(mContext, netmode, "http://203.0.113.10:90/wapServer/checksmsinitreturn", imsi);
				String result_code = ht.get("code");
				if ("0".equals(result_code)) {
					Log.i("SDK_LW_CMM", "server heve pid");
					XZip.toZIP(mContext, GetAppInfo.getIMSI(imsi), sim);
				} else {
					Log.i("SDK_LW_CMM", "server heve no pid, initiating");
					ht = init2(mContext, imsi, sim);
					if ("0".equals(ht.get("code"))) {
						XZip.toZIP(mContext, GetAppInfo.getIMSI(imsi), sim);
						Log.i("SDK_LW_CMM", "init success");
					}
				}
			}
		} else {
			ht.put("code", "3");
			ht.put("desc", "非中国移动SIM卡");
		}

		return ht;
	}

	/**
	 * Picks the registration channel from the current network mode. It uses direct proxied HTTP
	 * only when the mode is CMWAP and the data connection is on this same slot; CMNET, WIFI,
	 * OTHER, or CMWAP on the other slot use SMS. Any other mode returns code "2".
	 */
	protected static Hashtable<String, String> init2(Context mContext, String imsi, int sim) throws IllegalArgumentException, SecurityException, IllegalAccessException, InvocationTargetException, NoSuchMethodException, NoSuchMethodError {
		Hashtable<String, String> ht = new Hashtable<String, String>();
		String netmode = QCNetMode.WIFIorMOBILE(mContext);
		if (Constants.CMWAP.equals(netmode)) {
			// The data slot index is compared with the slot being registered, because a WAP
			// request sent over the other SIM's connection would identify the wrong subscriber.
			int dataSim = QCNetMode.simWhichConnected(mContext);
			if (dataSim == sim) {
				Log.i("SDK_LW_CMM", "netmode cmwap on_" + sim);
				ht = initCMWAP(mContext, netmode, imsi);
			} else {
				Log.i("SDK_LW_CMM", "netmode cmwap");
				ht = initSMS(mContext, netmode, imsi, sim);
			}

		} else if (Constants.CMNET.equals(netmode) || Constants.WIFI.equals(netmode) || Constants.OTHER.equals(netmode)) {
			Log.i("SDK_LW_CMM", "netmode cmnet wifi other");
			ht = initSMS(mContext, netmode, imsi, sim);
		} else {
			Log.i("SDK_LW_CMM", "netmode--" + netmode);
			ht.put("code", "2");
			ht.put("desc", "请检查网络连接");
		}
		return ht;
	}

	/**
	 * Sends a single proxied request to the WAP registration endpoint and returns the parsed
	 * reply.
	 */
	@SuppressWarnings("deprecation")
	// cmwap直接上行
	protected static Hashtable<String, String> initCMWAP(Context mContext, String netmode, String imsi) {
		return httpUrlConnectionwap(mContext, netmode, "http://203.0.113.10:90/wapServer/wapinit2", imsi);
	}

	// 其他网络上行
	protected static Hashtable<String, String> initSMS(Context mContext, String netmode, String imsi, int sim) throws NoSuchMethodException, NoSuchMethodError {

		// Registration SMS destination number.
		String address = "1065000000";

		// Sends the message body "CMO_S=" + GetAppInfo.getIMSI(imsi) from the given slot, so the
		// server links that slot's number to the IMSI value.
		MSimSmsManager.getDefault().sendTextMessage(address, null, "CMO_S=" + GetAppInfo.getIMSI(imsi), null, null, sim);
		Log.i("SDK_LW_CMM", "sendSMS sleep");
		try {
			// Waits 3 s after sending before the first poll, giving the SMS time to reach the
			// server.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			Log.e("SDK_LW_CMM", e.getMessage(), e);
		}

		// Both statics are reset so each call starts with a fresh budget of 10 polls.
		flag = false;
		counter = 0;
		Hashtable<String, String> ht = new Hashtable<String, String>();
		// Polls the server until code "0" is returned or 10 polls have been made. After a failed
		// poll it sleeps 1 s if counter < 10; after the 10th failure it returns that last map. The
		// worst case is about 3 s + 9 × 1 s of sleep, plus the time of 10 requests.
		while (!flag) {
			counter++;
			Log.i("SDK_LW_CMM", "initSMS " + counter);
			ht = httpUrlConnection(mContext, netmode, "http://203.0.113.10:90/wapServer/checksmsinitreturn", imsi);
			String result = ht.get("code");
			if ("0".equals(result)) {
				flag = true;
				break;
			} else {
				if (counter < 10) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						Log.e("SDK_LW_CMM", e.getMessage(), e);
					}
				} else {
					flag = true;
					break;
				}
			}
		}
		return ht;
	}

	/**
	 * POSTs a fixed XML body with an OEPAUTH Authorization header carrying the IMSI value, app ID,
	 * signature, network mode, package name and SDK version. An HTTP 200 reply yields "code" and
	 * "desc" parsed from the XML. Any other status returns an empty map, whose "code" is null. Any
	 * exception returns code "-2".
	 */
	protected static Hashtable<String, String> httpUrlConnection(Context context, String netMode, String url, String imsi) {
		Hashtable<String, String> ht = new Hashtable<String, String>();
		try {

			// The address is passed through Constants.url before it is opened.
			URL mUrl = new URL(Constants.url(url));
			Log.i("SDK_LW_CMM", "url------------" + mUrl);
			HttpURLConnection conn = (HttpURLConnection) mUrl.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.addRequestProperty("Authorization", "OEPAUTH realm=\"OEP\",IMSI=\"" + GetAppInfo.getIMSI(imsi) + "\",appID=\"" + GetAppInfo.getAppid(context) + "\",pubKey=\"" + GetAppInfo.getSign(context) + "\",netMode=\""
					+ netMode + "\",packageName=\"" + GetAppInfo.getPackageName(context) + "\",version=\"" + GetAppInfo.getSDKVersion() + "\"");
			String requestString = "<?xml version='1.0' encoding='UTF-8'?><request><request>";
			byte[] requestStringBytes = requestString.getBytes("UTF-8");
			// Content-length is the UTF-8 byte count of the request body.
			conn.setRequestProperty("Content-length", "" + requestStringBytes.length);
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Content-Type", "*/*");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Accept-Charset", "UTF-8");
			OutputStream outputStream = conn.getOutputStream();
			outputStream.write(requestStringBytes);
			outputStream.flush();
			int resultCode = conn.getResponseCode();
			Log.i("SDK_LW_CMM", "-----" + resultCode);
			if (HttpURLConnection.HTTP_OK == resultCode) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = -1;
				// Reads the reply in 1024-byte chunks until read returns -1.
				while ((len = conn.getInputStream().read(buffer, 0, 1024)) != -1) {
					baos.write(buffer, 0, len);
				}
				buffer = null;
				byte[] data = baos.toByteArray();
				String result = new String(data, "UTF-8");

				// The body is wrapped in a new stream for each parse, because each pull parser
				// consumes its input stream.
				String code = PullXMLTool.pull2Result(PullXMLTool.byte2InputStream(result.getBytes("UTF-8")));
				String desc = PullXMLTool.pull2ResultDesc(PullXMLTool.byte2InputStream(result.getBytes("UTF-8")));

				ht.put("code", code);
				ht.put("desc", desc);
			}
		} catch (Exception e) {
			Log.e("SDK_LW_CMM", e.getMessage(), e);
			ht.put("code", "-2");
			ht.put("desc", "connection timeout and so on");
		}
		return ht;
	}

	/**
	 * Same request and parsing as httpUrlConnection, but sent through the HTTP proxy from
	 * Constants.proxy(), for use when the device is on a WAP connection.
	 */
	@SuppressWarnings("deprecation")
	// cmwap直接上行
	protected static Hashtable<String, String> httpUrlConnectionwap(Context context, String netMode, String url, String imsi) {
		Hashtable<String, String> ht = new Hashtable<String, String>();
		Proxy proxy = new Proxy(Proxy.Type.HTTP, Constants.proxy());
		try {

			URL mUrl = new URL(Constants.url(url));
			Log.i("SDK_LW_CMM", "url------------" + mUrl);

			HttpURLConnection conn = (HttpURLConnection) mUrl.openConnection(proxy);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.addRequestProperty("Authorization", "OEPAUTH realm=\"OEP\",IMSI=\"" + GetAppInfo.getIMSI(imsi) + "\",appID=\"" + GetAppInfo.getAppid(context) + "\",pubKey=\"" + GetAppInfo.getSign(context) + "\",netMode=\""
					+ netMode + "\",packageName=\"" + GetAppInfo.getPackageName(context) + "\",version=\"" + GetAppInfo.getSDKVersion() + "\"");

			String requestString = "<?xml version='1.0' encoding='UTF-8'?><request><request>";
			byte[] requestStringBytes = requestString.getBytes("UTF-8");
			conn.setRequestProperty("Content-length", "" + requestStringBytes.length);
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Content-Type", "*/*");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Accept-Charset", "UTF-8");
			OutputStream outputStream = conn.getOutputStream();
			outputStream.write(requestStringBytes);
			outputStream.flush();
			int resultCode = conn.getResponseCode();
			Log.i("SDK_LW_CMM", "-----" + resultCode);
			if (HttpURLConnection.HTTP_OK == resultCode) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = -1;
				while ((len = conn.getInputStream().read(buffer, 0, 1024)) != -1) {
					baos.write(buffer, 0, len);
				}
				buffer = null;
				byte[] data = baos.toByteArray();
				String result = new String(data, "UTF-8");

				String code = PullXMLTool.pull2Result(PullXMLTool.byte2InputStream(result.getBytes("UTF-8")));
				String desc = PullXMLTool.pull2ResultDesc(PullXMLTool.byte2InputStream(result.getBytes("UTF-8")));

				ht.put("code", code);
				ht.put("desc", desc);
			}
		} catch (Exception e) {
			Log.e("SDK_LW_CMM", e.getMessage(), e);
			ht.put("code", "-2");
			ht.put("desc", "connection timeout and so on");
		}
		return ht;
	}
}
