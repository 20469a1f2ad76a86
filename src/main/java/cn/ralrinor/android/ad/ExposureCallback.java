package cn.ralrinor.android.ad;

/**
 * Notified when an ad is clicked.
 */
public interface ExposureCallback {
	/**
	 * @param param value derived from the clicked ad's id
	 */
	void report(String param);
}
