/*
 * Holds package-wide settings for the init code: the log tag, file root and names, SMS number,
 * server URLs, encoding and network-state labels. Two helpers let system properties redirect the
 * server host and the CMWAP proxy without editing these constants.
 */
package com.ck.cmsc.cmmusic.init;

import java.net.InetSocketAddress;

public class Constants {
	protected static final String TAG = "SDK_LW_CMM";

	/**
	 * 保存文件的目录
	 */

	protected static final String ROOT = "/data/data/";

	/**
	 * 保存文件的名称
	 */
	protected static final String FN = "cmsc.si";
	protected static final String FN0 = "cmsc0.si";
	protected static final String FN1 = "cmsc1.si";

	protected static final String SDK_VERSION = "S1.0";
	protected static final String SMSCODE = "1065800000";

	/**
	 * url地址 wap
	 */
	protected static final String URL_SMSCHECK = "http://203.0.113.123:90/wapServer/checksmsinitreturn";
	protected static final String URL_WAP = "http://203.0.113.123:90/wapServer/wapinit2";

	/**
	 * 服务器地址; the setting cmmusic.ck.server points the URLs at another host (a stand-in)
	 */
	protected static final String SERVER = "http://203.0.113.123:90";

	protected static String url(String url) {
		// Replaces every occurrence of the SERVER prefix. If cmmusic.ck.server is set to V,
		// URL_WAP becomes V followed by /wapServer/wapinit2. If it is unset, or the URL lacks the
		// prefix, the URL comes back unchanged.
		return url.replace(SERVER, System.getProperty("cmmusic.ck.server", SERVER));
	}

	/**
	 * cmwap代理; the settings cmwap.proxy.host and cmwap.proxy.port point it at another address
	 */
	protected static InetSocketAddress proxy() {
		// Built anew on each call, so property changes take effect on the next call.
		// Integer.getInteger falls back to port 80 when the property is missing or not a valid
		// integer.
		return new InetSocketAddress(System.getProperty("cmwap.proxy.host", "10.0.0.172"), Integer.getInteger("cmwap.proxy.port", 80));
	}

	protected static final String ENCODE = "UTF-8";

	// Network status

	protected static String WIFI = "WIFI";
	/**
	 * Unlike the constants above, these labels are not final, so code in the package can reassign
	 * them at run time.
	 */
	protected static String CMWAP = "CMWAP";
	protected static String CMNET = "CMNET";
	protected static String OTHER = "OTHER";
	protected static String NIISNULL = "NIISNUll";
	protected static String NOWM = "NOWM";
}
