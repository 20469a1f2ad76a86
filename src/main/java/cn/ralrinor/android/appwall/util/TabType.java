/*
 * Tab codes matching item clicks: 1 reads the second list, 2 the first.
 */
package cn.ralrinor.android.appwall.util;

public class TabType {

	public static int selected = 0;
	public static int GAMES = 1;
	public static int APPS = 2;
}
