package cn.ralrinor.android;

import android.view.View;

/**
 * Carries the presenter's render result back to the banner that asked for it.
 */
public interface AdCaller {
	void onAdShown(View banner);

	void onAdFailed(int code);
}
