package cn.ralrinor.android;

/**
 * Callbacks of a banner or interstitial ad.
 */
public interface AdListener {
	void onReceiveSuccess();

	void onReceiveFail(int code);

	void onPresentScreen();

	void onDismissScreen();

	void onAdSwitch();
}
