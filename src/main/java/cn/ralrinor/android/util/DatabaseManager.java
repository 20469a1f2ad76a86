package cn.ralrinor.android.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Singleton wrapper over the ad database. openDatabase must be called before any query, insert or
 * update, because database stays null until then.
 */
public class DatabaseManager {
	private static DatabaseManager instance = null;
	// SQLiteOpenHelper
	private AdDatabaseHelper dbHelper = null;
	// Database
	public SQLiteDatabase database = null;
    // Cursor
	private Cursor cursor;
	// Context
	private Context context = null;
	
	/**
	 * Constructor
	 * @param context Context
	 */
	private DatabaseManager(Context context) {
		try {
			this.context = context;
			dbHelper = new AdDatabaseHelper(context);
		} 
		catch (Exception e) {
		}
	}
	
	/**
	 * Singleton
	 * @param context Context
	 */
	public static DatabaseManager getInstance(Context context) {
		// This is not synchronized, so concurrent first calls may create two instances. Later
		// calls ignore their context argument.
		if (instance == null) {
			instance = new DatabaseManager(context);
		}
		return instance;
	}
	
	/**
	 * Insert a new row
	 * 
	 * @param table Table name
	 * @param nullColumnHack Nullable column
	 * @param values Column data
	 */
	public long insertRow(String table, String nullColumnHack, ContentValues values) {
		try {			
			return database.insert(table, nullColumnHack, values);
		}
		catch (Exception e) {
			// Failure returns 0, unlike SQLiteDatabase.insert, which returns -1.
			return 0;
		}
	}
	
	/**
	 * Query the first row
	 * 
	 * @param table Table name
	 * @param columns Query column names
	 */
	public Cursor queryFirst(String table, String[] columns) {
		try {
			// Each query replaces the single shared cursor without closing the previous one. Only
			// the last cursor is closed by closeAll.
			cursor = database.query(table, columns, null, null, null, null, null);
			// Move to first row
			cursor.moveToFirst();
			return cursor;
		}
		catch (Exception e) {
			return null;
		}	
	}
	
	/**
	 * Builds "k1 = ? AND k2 = ?" from keys, so args must match keys in count and order. Results
	 * are distinct rows. An empty keys array gives an empty where clause.
	 */
	public Cursor queryWithArgs(String table, String[] keys, String[] args, String columns[], String orderBy, String limit) {
		try {
			StringBuffer where = new StringBuffer();		
			for (int i = 0; i < keys.length; ++i) {
				where.append(keys[i]);
				where.append(" = ?");
				if (i != keys.length - 1) {
					where.append(" AND ");
				}
			}
			
			Logger.debug("find", where.toString());
			cursor = database.query(true, table, columns, where.toString(), args, null, null, orderBy, limit);
			// Move to first row
			cursor.moveToFirst();
			return cursor;
		}
		catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Open the database
	 */
	public void openDatabase() {
		try {
			database = dbHelper.getWritableDatabase();
		}
		catch (Exception e) {
		}
	}

	/**
	 * Returns true only when at least one row changed. The where clause is built like in
	 * queryWithArgs, with values bound in key order.
	 */
	public boolean updateRow(String table, String keys[], String values[], ContentValues args) {
		try {			
			StringBuffer where = new StringBuffer();		
			for (int i = 0; i < keys.length; ++i) {
				where.append(keys[i]);
				where.append(" = ?");
				if (i != keys.length - 1) {
					where.append(" AND ");
				}
			}
			if (database.update(table, args, where.toString(), values) > 0) {
				return true;
			}			
			return false;
		}
		catch (Exception e) {
			return false;
		}
	}		

	/**
	 * Close the database and the cursor
	 */
	public void closeAll() {
		if (dbHelper != null) {
			dbHelper.close();
		}
		if (cursor != null) {
			cursor.close();
		}
	}
}
