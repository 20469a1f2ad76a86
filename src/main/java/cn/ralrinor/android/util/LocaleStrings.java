/*
 * Looks up a fixed set of UI strings in simplified Chinese, traditional Chinese or English, chosen
 * by the default locale. The three value arrays run parallel to keys and are matched by index.
 * Every call refills the shared cache from the chosen array before the lookup.
 */
package cn.ralrinor.android.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LocaleStrings {

	protected static String[] keys = { "sure_dow", "sure_dow_again", "tip",
			"ok", "cancel", "downloading", "no_SDCard", "download_manager",
			"stop_download", "download_again", "freedow",
			"networkingfails" };
	protected static String[] simplifiedValues = { "确定下载吗?", "确定重新下载?",
			"提示", "确定", "取消", "正在下载", "未加载SD card", "下载管理器", "下载中断",
			"重新下载", "免费下载", "联网失败，请检查网络设置！" };
	protected static String[] traditionalValues = { "確定下載嗎?", "確定重新下載?",
			"提示", "確定", "取消", "正在下載", "未載入SD card", "下載管理器", "下載中斷",
			"重新下載", "免费下載", "聯網失敗，請檢查網路設置" };
	protected static String[] englishValues = { "Are you sure download?",
			"Are you sure download again?", "Tip", "OK", "Cancel",
			"Downloading", "Removed SD card", "Acme Download Manager",
			"STOP! ", "Download Again", "Free Download",
			"Networking fails, check the network settings!" };
	protected static Map cache = new HashMap();

	/**
	 * Locale matching is exact, so only zh_CN and zh_TW get Chinese and other Chinese variants
	 * fall to English. An unknown key returns null.
	 */
	public static String getString(String key) {

		String value = "";
		Locale locale = Locale.getDefault();
		if (locale.equals(Locale.CHINA)) {

			// If an array's length ever differs from keys, the refill is skipped and the lookup
			// uses whatever an earlier call left in the cache.
			if (keys.length == simplifiedValues.length) {
				for (int i = 0; i < keys.length; i++) {
					cache.put(keys[i], simplifiedValues[i]);
				}
			}
			value = (String) cache.get(key);
		} else if (locale.equals(Locale.TAIWAN)) {
			if (keys.length == traditionalValues.length) {
				for (int i = 0; i < keys.length; i++) {
					cache.put(keys[i], traditionalValues[i]);
				}
			}
			value = (String) cache.get(key);
		} else {
			if (keys.length == englishValues.length) {
				for (int i = 0; i < keys.length; i++) {
					cache.put(keys[i], englishValues[i]);
				}
			}
			value = (String) cache.get(key);

		}
		return value;
	}
}
