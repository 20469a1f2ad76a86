package cn.ralrinor.android.callback;

import cn.ralrinor.android.AdListener;

/**
 * The listener of the interstitial being shown, handed from the show call to the ad activity.
 */
public class InterstitialCallbackHolder {
	/**
	 * One static slot: a later show call replaces the listener of an earlier one.
	 */
	public static AdListener listener;
}
