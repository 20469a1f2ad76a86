package adview.web;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;

/**
 * The broadcast actions of the SDK's download service, each "<package>.immob.<event>" followed by
 * the ad unit where one is given, and the service's message helpers.
 */
public class ActionUtil {

	/**
	 * Example: package com.a, event "state" and unit 42 give "com.a.immob.state.42"; a null unit
	 * leaves the suffix off and gives "com.a.immob.state".
	 */
	private static String action(Context context, String event, String adUnitId) {
		return context.getPackageName() + ".immob." + event + (adUnitId == null ? "" : "." + adUnitId);
	}

	/** A download's state changed (extras "packageName", "state": 1 started, 2 queued, 3 done). */
	public static String getStateAction(Context context, String adUnitId) {
		return action(context, "state", adUnitId);
	}

	/**
	 * Same action as getStateAction, so a receiver of either hears both.
	 */
	public static String getDownloadStateAction(Context context, String adUnitId) {
		return getStateAction(context, adUnitId);
	}

	/** A download failed (state 4). */
	public static String getFailedAction(Context context, String adUnitId) {
		return action(context, "failed", adUnitId);
	}

	public static String getFrameworkSuccessAction(Context context, String adUnitId) {
		return action(context, "framework", adUnitId);
	}

	public static String getTurnOffAction(Context context, String adUnitId) {
		return action(context, "turnoff", adUnitId);
	}

	public static String getRequestErrorAction(Context context, String adUnitId) {
		return action(context, "requesterror", adUnitId);
	}

	/**
	 * No ad unit here, so the action is the same for every unit of the app.
	 */
	public static String getReportInstallAction(Context context) {
		return action(context, "reportinstall", null);
	}

	public static String getAppRemovedAction(Context context) {
		return action(context, "appremoved", null);
	}

	/** Drops the partial file of a failed download and, if asked, tells the user. */
	public static void onDownloadFailed(Context context, Message msg, boolean showToast) {
		// savePath and fileName are the extras DownloadTask puts in its message; unless both are
		// present, no file is removed.
		Bundle data = msg.getData();
		String savePath = data.getString("savePath");
		String fileName = data.getString("fileName");
		if (savePath != null && fileName != null) {
			new File(savePath, fileName).delete();
		}
		Logger.warn("ActionUtil", "download failed: " + msg.what + " " + data.getString("url"));
		if (showToast) {
			// The text is looked up in the device's language, and the app's name is appended to
			// it.
			String text = Messages.getMessage(Locale.getDefault().getLanguage(), "messagedata_download_failed");
			Toast.makeText(context, text + data.getString("appName"), Toast.LENGTH_SHORT).show();
		}
	}

	public static void sendMessage(int what, Handler handler, Bundle data, Object obj) {
		// obj goes in the message's obj; data replaces the message's bundle only when it is given.
		Message msg = handler.obtainMessage(what, obj);
		if (data != null) {
			msg.setData(data);
		}
		handler.sendMessage(msg);
	}
}
