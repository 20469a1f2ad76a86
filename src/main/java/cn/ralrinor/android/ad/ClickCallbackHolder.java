/*
 * Holds one process-wide ClickCallback behind a lazily created singleton; AdClickListener reads it
 * after screen ad clicks.
 */
package cn.ralrinor.android.ad;

public class ClickCallbackHolder {
	private static ClickCallbackHolder instance;
	/**
	 * Package-private, so only code in this package can set it; while it is null no report is
	 * made.
	 */
	ClickCallback callback;

	private ClickCallbackHolder() {

	}

	public static synchronized ClickCallbackHolder getInstance() {
		if (instance == null) {
			instance = new ClickCallbackHolder();
		}
		return instance;
	}

	public ClickCallback getCallback() {
		return callback;
	}

}
