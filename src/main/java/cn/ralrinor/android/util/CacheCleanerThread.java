/*
 * Deletes cache files older than fifteen days on a background thread, at most once a day. run
 * calls cleanCache, which stops early when the static running flag is set or when the time that
 * writeDeadline stored and readDeadline reads back is under a day old. Otherwise it stores the
 * current time first and then passes the parent directory of FileUtils.getCacheFile(context,
 * "deadline") to deleteExpiredFiles. That method compares each entry's age against the nowMillis
 * and maxAgeMillis fields set just before.
 */
package cn.ralrinor.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.io.File;

class CacheCleanerThread extends Thread {

	private Context context;
	/**
	 * Static, so it is shared by every instance; it stops a second sweep from starting while one
	 * is in progress.
	 */
	public static boolean running = false;
	private long maxAgeMillis;
	private long nowMillis;

	public CacheCleanerThread(Context context) {
		this.context = context;
	}

	/**
	 * Yields 0 when nothing is stored or reading fails, which cleanCache treats as never having
	 * run.
	 */
	private long readDeadline(Context context) {
		long d = 0;
		try {
			SharedPreferences pref = context.getSharedPreferences("deadline",
					Context.MODE_PRIVATE);
			d = pref.getLong("deadline", 0);
		} catch (Exception e) {
		}
		return d;
	}

	private void cleanCache() {
		Logger.debug("CleanerThread", "CleanerThread\trunning");
		boolean started = false;
		try {
			if (running) {
				Logger.debug("CleanerThread",
						"The CleanerThread is running now.");
				return;
			}
			running = started = true;
			
			// 15 × 86,400,000 = 1,296,000,000 ms, which still fits in int before widening to long.
			maxAgeMillis = 15 * 24 * 60 * 60 * 1000;
			nowMillis = System.currentTimeMillis();

			long lastCleanMillis = readDeadline(context);

			// A last sweep 10 hours ago gives 36,000,000 ms, under one day's 86,400,000, so this
			// returns without sweeping.
			if (lastCleanMillis > 0
					&& nowMillis - lastCleanMillis < 1 * 24 * 60 * 60 * 1000) {
				Logger.debug("CleanerThread",
						"The CleanerThread was already running today.");
				return;
			} else {
				writeDeadline(context, nowMillis);
			}

			File tmpFile = FileUtils.getCacheFile(context, "deadline");

			if (tmpFile != null) {
				Logger.debug("CleanerThread", "tmpFile------------>"
						+ tmpFile.getAbsolutePath());

				File pFile = tmpFile.getParentFile();
				Logger.debug("", "pFile------------>" + pFile.getAbsolutePath());
				deleteExpiredFiles(pFile);
			}
		} catch (Exception e) {
			Logger.error("CleanerThread", "CleanerThread#run", e);
		} finally {
			// Only the run that set the flag resets it, on its early return too, because this sits
			// in finally.
			if (started) {
				running = false;
			}
			Logger.debug("CleanerThread", "CleanerThread\tend");
		}
	}

	private void writeDeadline(Context context, long nowMillis) {
		try {
			SharedPreferences pref = context.getSharedPreferences("deadline",
					Context.MODE_PRIVATE);
			Editor editor = pref.edit();
			editor.putLong("deadline", nowMillis);
			editor.commit();
		} catch (Exception e) {
		}
	}

	private void deleteExpiredFiles(File dFile) {
		try {
			File[] fs = dFile.listFiles();
			if (fs != null) {
				for (File f : fs) {
					Logger.debug("CleanerThread", "SubFile------------->"
							+ f.getAbsolutePath());
					if (f != null) {
						long fLastModify = f.lastModified();
						if (nowMillis - fLastModify > maxAgeMillis) {

							// A directory is entered only when it is itself expired, and
							// File.delete fails on it while younger children remain inside.
							if (f.isDirectory()) {
								deleteExpiredFiles(f);
							}
							f.delete();

						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void run() {
		super.run();
		try {
			cleanCache();
		} 
		catch (Exception e) {			
		}
	}
}
