package adview.web;

/** What the score-wall view tells its host screen. */
public interface AdListener2 {

	void onDismissScreen(ImmobView view);

	void onLeaveApplication(ImmobView view);

	void onPresentScreen(ImmobView view);

	void onAdReceived(ImmobView view);

	/**
	 * ImmobView passes ERROR_FRAMEWORK when the framework could not be fetched.
	 */
	void onFailedToReceiveAd(ImmobView view, int errorCode);
}
