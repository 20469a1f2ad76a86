package cn.ralrinor.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The counter is stored as an encrypted string under a fixed key in a named preference file.
 */
public class UsageCounter {	
	private static SharedPreferences prefs;
		
	/**
	 * Get the usage counter, creating it with 0 if it is missing.
	 * 
	 * @param context
	 * @return counter
	 */
	public static long getCounter(Context context) {
		prefs = AppUtils.getPrefs(context, "bpmfdtnlgkhjqxyuv");
		if (prefs.contains("sdfghjkq")) {
			// Throws NumberFormatException if the decrypted text is not a number.
			return Long.parseLong(DesUtil.decrypt(prefs.getString("sdfghjkq", "")));
		}
		else {
			long utm = 0;
			prefs.edit().putString("sdfghjkq", DesUtil.encrypt(utm + "")).commit();
			return utm;
		}
	}
	
	/**
	 * Subtract a value from the counter.
	 * 
	 * @param context
	 * @param value 
	 * @return false if the counter does not exist
	 */
	public static boolean subtractCounter(Context context, long value) {
		prefs = AppUtils.getPrefs(context, "bpmfdtnlgkhjqxyuv");
		if (prefs.contains("sdfghjkq")) {
			long utm = getCounter(context);
			utm -= value;
			prefs.edit().putString("sdfghjkq", DesUtil.encrypt(utm + "")).commit();
		}
		else {
			return false;
		}
		return true;
	}
	
	/**
	 * Add a value to the counter.
	 * 
	 * @param context
	 * @param value
	 * @return false if the counter does not exist
	 */
	public static boolean addCounter(Context context, long value) {
		prefs = AppUtils.getPrefs(context, "bpmfdtnlgkhjqxyuv");
		if (prefs.contains("sdfghjkq")) {
			long utm = getCounter(context);
			utm += value;
			prefs.edit().putString("sdfghjkq", DesUtil.encrypt(utm + "")).commit();
		}
		else {
			return false;
		}
		return true;
	} 
}
