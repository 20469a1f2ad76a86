package com.qc.cmsc.cmmusic.init;

import java.net.InetSocketAddress;

public class Constants {
	protected static final String TAG = "SDK_LW_CMM";

	protected static final String SDK_VERSION = "S1.0";

	/**
	 * 服务器地址; the setting cmmusic.qc.server points the URLs at another host (a stand-in)
	 */
	protected static final String SERVER = "http://203.0.113.10:90";

	protected static String url(String url) {
		return url.replace(SERVER, System.getProperty("cmmusic.qc.server", SERVER));
	}

	/**
	 * cmwap代理; the settings cmwap.proxy.host and cmwap.proxy.port point it at another address
	 */
	protected static InetSocketAddress proxy() {
		return new InetSocketAddress(System.getProperty("cmwap.proxy.host", "10.0.0.172"), Integer.getInteger("cmwap.proxy.port", 80));
	}

	// Network status

	protected static String WIFI = "WIFI";
	protected static String CMWAP = "CMWAP";
	protected static String CMNET = "CMNET";
	protected static String OTHER = "OTHER";
	protected static String NIISNULL = "NIISNUll";
	protected static String NOWM = "NOWM";
}
