/*
 * Starts the SDK background check through SdkInitChecker only when ConnectionUtils reports no
 * available connection for the stored context, and drops any exception this throws.
 */
package cn.ralrinor.android;

import android.content.Context;

import cn.ralrinor.android.util.ConnectionUtils;
import cn.ralrinor.android.util.SdkInitChecker;

class CheckAdRunnable implements Runnable {
	private final Context context;

	CheckAdRunnable(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		try {
			if ((!ConnectionUtils.isAvailable(this.context))) {
				SdkInitChecker.startBackgroundCheck(this.context);
			}

		} catch (Exception localException) {
		}
	}
}
