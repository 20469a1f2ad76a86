package adview.web;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/** The play-time records not yet reported (table playtime). */
public class PlayTimeDao {
	private final DatabaseHelper helper;

	public PlayTimeDao(Context context) {
		helper = new DatabaseHelper(context);
	}

	public void insert(PlayRecord record) {
		ContentValues values = new ContentValues();
		values.put("starttime", record.getStartTime());
		values.put("elapsetime", record.getElapseTime());
		values.put("startcount", record.getStartCount());
		values.put("suspendtime", record.getSuspendTime());
		values.put("s", record.getNote());
		helper.getWritableDatabase().insert("playtime", null, values);
		// Closed after each call, so every call opens the database anew.
		helper.close();
	}

	/**
	 * A raw list of PlayRecord, oldest first by _id.
	 */
	public List findAll() {
		List list = new ArrayList();
		Cursor c = helper.getReadableDatabase().query("playtime",
				new String[] { "starttime", "elapsetime", "startcount", "suspendtime", "s" }, null, null, null, null, "_id");
		while (c.moveToNext()) {
			PlayRecord record = new PlayRecord();
			record.setStartTime(c.getLong(0));
			record.setElapseTime(c.getLong(1));
			record.setStartCount(c.getInt(2));
			record.setSuspendTime(c.getLong(3));
			record.setNote(c.getString(4));
			list.add(record);
		}
		c.close();
		helper.close();
		return list;
	}

	public void clear() {
		// Deletes every row, not only the rows an earlier findAll returned.
		helper.getWritableDatabase().delete("playtime", null, null);
		helper.close();
	}
}
