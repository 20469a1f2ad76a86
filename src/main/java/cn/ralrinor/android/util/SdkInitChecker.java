package cn.ralrinor.android.util;

import android.content.Context;

import com.qc.cmsc.cmmusic.init.QCInitCmmInterface;

/**
 * Runs the music SDK init check once per process and caches the result.
 */
public class SdkInitChecker {
	
	/**
	 * true here means the check has not yet run.
	 */
	private static boolean checkPending = true;
	
	private static boolean initResult = false;

	/**
	 * Check init once and remember the result.
	 * 
	 * @param context
	 * @return init result
	 */
	public static boolean checkInit(Context context) {
		try {
			if (checkPending) {
				initResult = QCInitCmmInterface.initCheck(context);
				checkPending = false;
				return initResult;
			}
		} 
		catch (Exception e) {
		}
		
		// After an exception the check is marked as done, so later calls return the cached false
		// without retrying.
		checkPending = false;
		
		return initResult;
	}
	
	/**
	 * Start the init thread when all conditions hold.
	 * 
	 * @param context
	 */
	public static void startBackgroundCheck(Context context) {
		// The init thread starts only with a China Mobile SIM, an active connection and the
		// connection allowed.
		try {
			if (DeviceInfo.isChinaMobileSim(context)) {
				if (ConnectionUtils.isConnected(context)) {
					if (ConnectionUtils.isConnectionAllowed(context)) {
						InitThread initThread = new InitThread(context);
						initThread.start();
					}
				}
			}
		} 
		catch (Exception e) {
		}
	}
}
