/*
 * Holds one process-wide ExposureCallback behind a lazily created singleton; AdClickListener
 * reports native ad clicks to it.
 */
package cn.ralrinor.android.ad;

public class ExposureCallbackHolder {
	private static ExposureCallbackHolder instance;
	/**
	 * Package-private; it stays null, and reports are skipped, until code in this package assigns
	 * it.
	 */
	ExposureCallback callback;

	private ExposureCallbackHolder() {

	}

	public static synchronized ExposureCallbackHolder getInstance() {
		if (instance == null) {
			instance = new ExposureCallbackHolder();
		}
		return instance;
	}

	public ExposureCallback getCallback() {
		return callback;
	}

}
