package cn.ralrinor.android.callback;

import cn.ralrinor.android.AdListener;

/**
 * The listener of the screen ad being shown, handed from the loader to the ad activity.
 */
public class ScreenAdCallbackHolder {
	/**
	 * One static slot: a later load replaces the listener of an earlier screen ad.
	 */
	public static AdListener listener;
}
