/*
 * Fire-and-forget entry points: each call wraps its arguments in the matching Runnable
 * (AdSendTask, EventTask or WallRequestTask) and starts it on a new thread. Any exception while
 * creating or starting the thread is swallowed, so callers get neither a result nor an error.
 */
package cn.ralrinor.android.http;

import android.content.Context;

import cn.ralrinor.android.model.AdBase;

public class AdTaskLauncher {
	public static void sendAd(final Context context, final AdBase model) {
		try {
			new Thread(new AdSendTask(context, model)).start();
		} catch (Exception e) {
		}
	}

	public static void sendEvent(final Context context, final AdBase model,
			final int type) {
		try {
			new Thread(new EventTask(model, type, context)).start();
		} catch (Exception e) {
		}
	}

	public static void sendWallRequest(final Context context, final String k,
			final String v, final String code, final int requestType) {
		try {
			new Thread(new WallRequestTask(context, k, v, code, requestType))
					.start();
		} catch (Exception e) {
		}
	}
}
