package adview.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/** The ad folder of an ad unit, its files, the SDK's messages and the install of a downloaded APK. */
public class AppInstaller {

	public static String getMessage(String language, String key) {
		return Messages.getMessage(language, key);
	}

	/** The folder that holds an ad unit's framework: /data/data/<package>/immob<adUnitID>. */
	public static String getAdDir(Context context, String adUnitId) {
		// Example: package com.a and unit 42 give /data/data/com.a/immob42; DownloadTask unpacks
		// the framework here.
		return "/data/data/" + context.getPackageName() + "/immob" + adUnitId;
	}

	/** The file's text, or null when it is missing or unreadable. */
	public static String readFileContent(String path) {
		try {
			InputStream in = new FileInputStream(path);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				// The loop stops at end of stream (-1); an empty file gives "", not null.
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				// Decoded as UTF-8 whatever the platform default is.
				return out.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Logger.logException(e);
			return null;
		}
	}

	/** Hands the APK to the system's package installer. */
	public static void installApk(File file, Context context) throws FileNotFoundException {
		// Checked first, so a missing APK fails here with its path rather than in the installer.
		if (!file.isFile()) {
			throw new FileNotFoundException(file.getPath());
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// Needed because the context may not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
