/*
 * Wraps three environment queries in catch-all handlers, so failures come back as return values.
 * Initialization and checking each try the CKInitCmm3 implementation first and fall back to
 * InitCmm1. If both fail, they settle on a fixed failure value. The connected-slot query has no
 * second implementation and goes straight to 0.
 */
package com.ck.cmsc.cmmusic.init;

import android.content.Context;

import java.util.Hashtable;

public class CKInitCmmInterface {
	
	/**
	 * 获取配置数据
	 * @param mContext
	 * @return 配置数据
	 */
	public static Hashtable<String, String> initCmmEnv(Context mContext){
		Hashtable<String, String> result;

		try {
			android.util.Log.i(Constants.TAG, "init jdoe  22");
			// Catching Throwable rather than Exception also covers errors such as a missing class,
			// so the older implementation can take over.
			result = CKInitCmm3.initCmm(mContext);
		} catch (Throwable t) {
			android.util.Log.i(Constants.TAG, "init 11");
			try {
				// 采用旧的接口
				result = InitCmm1.initCmm(mContext);

			} catch (Throwable tt) {
				android.util.Log.i(Constants.TAG, "init 11 exception");
				// If both implementations fail, the caller gets a table with code -1 and a
				// description instead of an exception.
				result = new Hashtable<String, String>();
				result.put("code", "-1");
				result.put("desc", "未知错误1");
			}
		}
		return result;
	}

	/**
	 * 检测是否可以有网络平台提供服务。
	 * 
	 * @param mContext
	 * @return 是否可以有网络平台提供服务
	 */
	public static boolean initCheck(Context mContext) {
		boolean can = false;
		try {
			android.util.Log.i(Constants.TAG, "check jdoe  22");
			can = CKInitCmm3.initCheck(mContext);
		} catch (Throwable t) {
			android.util.Log.i(Constants.TAG, "check 11");
			try {
				can = InitCmm1.initCheck(mContext);
			} catch (Throwable tt) {
				android.util.Log.i(Constants.TAG, "check 11 exception");
				// Both implementations failing counts as no service available.
				can = false;
			}
		}
		return can;
	}

	
	/**
	 * 返回当前联网所用的卡槽，出错时返回0
	 * 
	 * @param mContext
	 * @return 联网所用的卡槽
	 */
	public static int simWhichConnected(Context mContext) {
		int simWhich = 0;
		try {
			android.util.Log.i(Constants.TAG, "simWhichConnected jdoe 22");
			simWhich = CKNetMode.simWhichConnected(mContext);
		} catch (Throwable t) {
			android.util.Log.i(Constants.TAG, "simWhichConnected 11");
			// There is no older fallback here, so any failure yields 0.
			simWhich = 0;
		}
		return simWhich;
	}

}
