package com.ck.cmsc.cmmusic.init;

import android.content.Context;
import android.telephony.SmsManager;
import android.util.Log;

import com.qc.cmsc.cmmusic.init.GetAppInfoInterface;
import com.qc.cmsc.cmmusic.init.PullXMLTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Hashtable;

/**
 * The old interface: the init of a phone's one SIM, cached in cmsc.si. The steps below also serve
 * CKInitCmm3 for each slot of a dual-SIM phone (sim 0 or 1; -1 is the one SIM).
 */
public class InitCmm1 {
	protected static int counter;
	protected static boolean flag;

	protected static boolean initCheck(Context mContext) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		return initCheck1(mContext, -1, GetAppInfoInterface.getIMSI(mContext));
	}

	protected static Hashtable<String, String> initCmm(Context mContext) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		String subscriberID = GetAppInfoInterface.getIMSI(mContext);
		Log.i(Constants.TAG, "initCmm calling");

		Hashtable<String, String> ht = new Hashtable<String, String>();
		if ("".equals(subscriberID)) {
			ht.put("code", "4");
			ht.put("desc", "无SIM卡");
		} else {
			ht = init15(mContext, subscriberID, -1);
		}
		return ht;
	}

	/**
	 * 中国移动SIM卡: digits 4-5 of the IMSI are 00, 02 or 07
	 */
	protected static boolean isCM(String imsi) {
		String sub = imsi.substring(3, 5);
		return "00".equals(sub) || "02".equals(sub) || "07".equals(sub);
	}

	protected static boolean initCheck1(Context mContext, int sim, String imsi) {
		boolean result = false;
		if (!"".equals(imsi) && isCM(imsi)) {
			if (file(mContext, sim).exists()) {
				result = GetAppInfoInterface.getIMSI2(imsi).equals(fromZIP(mContext, sim));
			} else {
				Hashtable<String, String> ht = httpUrlConnection(mContext, CKNetMode.WIFIorMOBILE(mContext), Constants.URL_SMSCHECK, imsi, Proxy.NO_PROXY);
				if ("0".equals(ht.get("code"))) {
					toZIP(mContext, GetAppInfoInterface.getIMSI2(imsi), sim);
					result = true;
				}
			}
		}
		Log.i(Constants.TAG, "initCheck sim" + sim + ": " + result);
		return result;
	}

	protected static Hashtable<String, String> init15(Context mContext, String imsi, int sim) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		Hashtable<String, String> ht = new Hashtable<String, String>();
		if (!isCM(imsi)) {
			ht.put("code", "3");
			ht.put("desc", "非中国移动SIM卡");
		} else if (!file(mContext, sim).exists()) {
			ht = httpUrlConnection(mContext, CKNetMode.WIFIorMOBILE(mContext), Constants.URL_SMSCHECK, imsi, Proxy.NO_PROXY);
			if (!"0".equals(ht.get("code"))) {
				Log.i(Constants.TAG, "server have no pid, initiating");
				ht = init2(mContext, imsi, sim);
			}
			if ("0".equals(ht.get("code"))) {
				toZIP(mContext, GetAppInfoInterface.getIMSI2(imsi), sim);
			}
		} else if (GetAppInfoInterface.getIMSI2(imsi).equals(fromZIP(mContext, sim))) {
			Log.i(Constants.TAG, "the same file");
			ht.put("code", "0");
			ht.put("desc", "初始化成功");
		} else {
			Log.i(Constants.TAG, "sim is changed, initiating");
			ht = init2(mContext, imsi, sim);
			if ("0".equals(ht.get("code"))) {
				toZIP(mContext, GetAppInfoInterface.getIMSI2(imsi), sim);
			}
		}
		return ht;
	}

	/**
	 * By WAP through the cmwap proxy when this SIM carries the cmwap connection, else by SMS.
	 */
	protected static Hashtable<String, String> init2(Context mContext, String imsi, int sim) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		Hashtable<String, String> ht = new Hashtable<String, String>();
		String netmode = CKNetMode.WIFIorMOBILE(mContext);
		if (Constants.CMWAP.equals(netmode) && (sim == -1 || CKNetMode.simWhichConnected(mContext) == sim)) {
			Log.i(Constants.TAG, "netmode cmwap on_" + sim);
			ht = httpUrlConnection(mContext, netmode, Constants.URL_WAP, imsi, new Proxy(Proxy.Type.HTTP, Constants.proxy()));
		} else if (Constants.CMWAP.equals(netmode) || Constants.CMNET.equals(netmode) || Constants.WIFI.equals(netmode) || Constants.OTHER.equals(netmode)) {
			Log.i(Constants.TAG, "netmode " + netmode);
			ht = initSMS(mContext, netmode, imsi, sim);
		} else {
			Log.i(Constants.TAG, "netmode--" + netmode);
			ht.put("code", "2");
			ht.put("desc", "请检查网络连接");
		}
		return ht;
	}

	/**
	 * Sends CMO_S=<IMSI> to the service number, then asks the server up to 10 times whether it is
	 * registered.
	 */
	protected static Hashtable<String, String> initSMS(Context mContext, String netmode, String imsi, int sim) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		String text = "CMO_S=" + GetAppInfoInterface.getIMSI2(imsi);
		if (sim == -1) {
			SmsManager.getDefault().sendTextMessage(Constants.SMSCODE, null, text, null, null);
		} else {
			CKInitCmm3.sendTextMessage(Constants.SMSCODE, text, sim);
		}
		Log.i(Constants.TAG, "sendSMS sleep");
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			Log.e(Constants.TAG, e.getMessage(), e);
		}

		flag = false;
		counter = 0;
		Hashtable<String, String> ht = new Hashtable<String, String>();
		while (!flag) {
			counter++;
			Log.i(Constants.TAG, "initSMS " + counter);
			ht = httpUrlConnection(mContext, netmode, Constants.URL_SMSCHECK, imsi, Proxy.NO_PROXY);
			if ("0".equals(ht.get("code")) || counter >= 10) {
				flag = true;
			} else {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					Log.e(Constants.TAG, e.getMessage(), e);
				}
			}
		}
		return ht;
	}

	protected static File file(Context mContext, int sim) {
		return new File(Constants.ROOT + mContext.getPackageName() + "/" + (sim == -1 ? Constants.FN : sim == 0 ? Constants.FN0 : Constants.FN1));
	}

	protected static String fromZIP(Context mContext, int sim) {
		return sim == -1 ? XZip.fromZIP(mContext) : XZip.fromZIP(mContext, sim);
	}

	protected static void toZIP(Context mContext, String imsi, int sim) {
		if (sim == -1) {
			XZip.toZIP(mContext, imsi);
		} else {
			XZip.toZIP(mContext, imsi, sim);
		}
	}

	/**
	 * POSTs to the server (through the proxy given) with the IMSI and the app in the Authorization
	 * header; the table holds the answer's code and desc, or code -2 when the server is not reached.
	 */
	protected static Hashtable<String, String> httpUrlConnection(Context context, String netMode, String url, String imsi, Proxy proxy) {
		Hashtable<String, String> ht = new Hashtable<String, String>();
		try {
			URL mUrl = new URL(Constants.url(url));
			Log.i(Constants.TAG, "url------------" + mUrl);
			HttpURLConnection conn = (HttpURLConnection) mUrl.openConnection(proxy);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.addRequestProperty("Authorization", "OEPAUTH realm=\"OEP\",IMSI=\"" + GetAppInfoInterface.getIMSI2(imsi) + "\",appID=\"" + GetAppInfoInterface.getAppid(context) + "\",pubKey=\""
					+ GetAppInfoInterface.getSign(context) + "\",netMode=\"" + netMode + "\",packageName=\"" + GetAppInfoInterface.getPackageName(context) + "\",version=\"" + Constants.SDK_VERSION + "\"");
			byte[] requestStringBytes = "<?xml version='1.0' encoding='UTF-8'?><request></request>".getBytes(Constants.ENCODE);
			conn.setRequestProperty("Content-length", "" + requestStringBytes.length);
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Content-Type", "*/*");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Accept-Charset", Constants.ENCODE);
			OutputStream outputStream = conn.getOutputStream();
			outputStream.write(requestStringBytes);
			outputStream.flush();
			int resultCode = conn.getResponseCode();
			Log.i(Constants.TAG, "-----" + resultCode);
			if (HttpURLConnection.HTTP_OK == resultCode) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = -1;
				while ((len = conn.getInputStream().read(buffer, 0, 1024)) != -1) {
					baos.write(buffer, 0, len);
				}
				byte[] data = baos.toByteArray();
				ht.put("code", PullXMLTool.pull2Result(PullXMLTool.byte2InputStream(data)));
				ht.put("desc", PullXMLTool.pull2ResultDesc(PullXMLTool.byte2InputStream(data)));
			}
		} catch (Exception e) {
			Log.e(Constants.TAG, e.getMessage(), e);
			ht.put("code", "-2");
			ht.put("desc", "connection timeout and so on");
		}
		return ht;
	}
}
