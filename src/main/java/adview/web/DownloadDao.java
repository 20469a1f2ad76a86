package adview.web;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloads the SDK recorded (table downloadsofts). Status: 0 downloading, 3 downloaded,
 * 4 failed, 5 installed; a row read back carries it as its download status.
 */
public class DownloadDao {
	private static DownloadDao instance;
	private final Context context;
	private final DatabaseHelper helper;

	private DownloadDao(Context context) {
		this.context = context;
		helper = new DatabaseHelper(context);
	}

	/** One per application. */
	public static synchronized DownloadDao getInstance(Context context) {
		// Keyed by the application context, so every screen of one app shares one instance; a
		// different application context replaces it.
		context = context.getApplicationContext();
		if (instance == null || instance.context != context) {
			instance = new DownloadDao(context);
		}
		return instance;
	}

	/** Records a download: its package, url, name, the file it goes to and its report url. */
	public synchronized void insert(DownloadInfo d) {
		ContentValues values = new ContentValues();
		values.put("packagename", d.getPackageName());
		// Stored as text, in milliseconds.
		values.put("downloadtime", String.valueOf(System.currentTimeMillis()));
		values.put("downloadstatu", d.getDownloadStatus());
		values.put("downloadurl", d.getUrl());
		values.put("appName", d.getAppName());
		// Stored as one full path. find puts it back in filePath, so a row read back carries no
		// separate file name.
		values.put("savePath", d.getFilePath() + "/" + d.getFileName());
		// Column names such as downloadstatu and resportUrl must match the table exactly as
		// spelled here.
		values.put("resportUrl", d.getTrackUrl());
		helper.getWritableDatabase().insert("downloadsofts", null, values);
	}

	public synchronized void updateStatus(String packageName, int status) {
		ContentValues values = new ContentValues();
		values.put("downloadstatu", status);
		// Every row of the package changes, so a package recorded twice is updated in all its
		// rows.
		helper.getWritableDatabase().update("downloadsofts", values, "packagename=?", new String[] { packageName });
	}

	public synchronized void deleteByPackageName(String packageName) {
		helper.getWritableDatabase().delete("downloadsofts", "packagename=?", new String[] { packageName });
	}

	public synchronized DownloadInfo findByPackageName(String packageName) {
		List list = find("packagename=?", packageName);
		// Null when nothing matches; with duplicates, the oldest row (lowest _id) is returned.
		return list.isEmpty() ? null : (DownloadInfo) list.get(0);
	}

	public synchronized List findByStatus(int status) {
		return find("downloadstatu=?", String.valueOf(status));
	}

	/**
	 * Rows come back in insertion order (_id); the cursor is closed even if a read throws.
	 */
	private List find(String where, String arg) {
		List list = new ArrayList();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.query("downloadsofts", new String[] { "packagename", "downloadstatu", "downloadurl", "appName",
				"savePath", "resportUrl" }, where, new String[] { arg }, null, null, "_id");
		try {
			while (c.moveToNext()) {
				DownloadInfo d = new DownloadInfo();
				d.setPackageName(c.getString(0));
				d.setDownloadStatus(c.getInt(1));
				d.setUrl(c.getString(2));
				d.setAppName(c.getString(3));
				d.setFilePath(c.getString(4));
				d.setTrackUrl(c.getString(5));
				list.add(d);
			}
		} finally {
			c.close();
		}
		return list;
	}
}
