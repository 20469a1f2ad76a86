package cn.ralrinor.android.floatad.listener;

/** Told when a step of the float ad is done (the hold that closes the ad). */
public interface AdCallback {
	/**
	 * FloatAdView calls this from its hold timer, after setting held.
	 */
	void onComplete();
}
