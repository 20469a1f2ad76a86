package cn.ralrinor.android.appwall.util;

/**
 * The wall's palette, as strings for Color.parseColor.
 */
public class AppWallColors {
	/**
	 * Every value is an opaque six-digit hex string; none carries an alpha channel.
	 */
	public static String getPressedColor() {
		return "#dedede";
	}

	public static String getUserCountColor() {
		return "#3fb2cf";
	}

	public static String getInactiveTabColor() {
		return "#e0e0e0";
	}

	public static String getTextColor() {
		return "#484848";
	}

	public static String getLabelColor() {
		return "#c0c0c0";
	}
}
