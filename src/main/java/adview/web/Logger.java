package adview.web;

import android.content.Context;
import android.util.Log;

/** The score-wall SDK's log: every entry goes to the Android log under the given tag. */
public class Logger {
	private static final String TAG = "ImmobSDK";

	public static void log(String tag, String msg) {
		// String.valueOf turns a null message into "null", because Log rejects a null message.
		Log.d(tag, String.valueOf(msg));
	}

	public static void log(Throwable e) {
		// A null exception message is logged as "null"; the stack trace goes along with it.
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}

	/** A message about the given screen or service, tagged with its class. */
	public static void log(Context context, String msg) {
		// With no context, the entry is logged under ImmobSDK.
		Log.i(context == null ? TAG : context.getClass().getSimpleName(), String.valueOf(msg));
	}

	public static void logWithContext(Context context, String msg) {
		log(context, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void verbose(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void error(Throwable e) {
		log(e);
	}

	public static void logException(Exception e) {
		log(e);
	}
}
