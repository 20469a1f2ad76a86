package cn.ralrinor.android.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The ad database: installed-ad packages (AdAppInfo) and their install status (AdAppStatus).
 * The DAOs read the columns by position, in the order created here.
 */
public class AdDatabaseHelper extends SQLiteOpenHelper {

	public AdDatabaseHelper(Context context) {
		super(context, "aduu_ad.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE AdAppInfo (id INTEGER PRIMARY KEY AUTOINCREMENT, adid INTEGER, appname TEXT,"
				+ " pkgname TEXT, vcode INTEGER, vname TEXT, adtime TEXT)");
		db.execSQL("CREATE TABLE AdAppStatus (id INTEGER PRIMARY KEY AUTOINCREMENT, adid INTEGER, status INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
