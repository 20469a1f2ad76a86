/*
 * Stores and lists ad launch states in the AdAppStatus table through the shared DatabaseManager.
 * saveAppStatus keeps one status per ad ID: it tries an update keyed on adid and inserts only when
 * the update reports false. listAppStatus reads every row into AppStatus objects.
 */
package cn.ralrinor.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.ralrinor.android.model.AppStatus;
import cn.ralrinor.android.util.DatabaseManager;
import cn.ralrinor.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告包安装状态Dao层
 */
public class AdAppStatusDao {

    private DatabaseManager dbHelper;
    private Context context;

    public AdAppStatusDao(Context context) {
        this.context = context;
        dbHelper = DatabaseManager.getInstance(this.context);
    }

    /**
     * 查询全部数据
     */
    public List listAppStatus() {
        // Returns an empty list when the table has no rows, and null when the query or the reading
        // fails. Columns 0 to 2 are read as id, adid and status.
        Cursor cur = null;
        try {
            cur = dbHelper.queryFirst("AdAppStatus", null);
        } catch (Exception e1) {
        }

        try {
            List list = new ArrayList();
            if (cur.getCount() > 0) {
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    AppStatus status = new AppStatus();
                    status.setId(cur.getInt(0));
                    status.setAdid(cur.getInt(1));
                    status.setStatus(cur.getInt(2));
                    Logger.debug("getAdAppInfo", status.toString());
                    list.add(status);
                    cur.moveToNext();
                }
                return list;
            }
            return list;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 保存应用启动数据
     */
    public boolean saveAppStatus(AppStatus status) {
        try {
            Logger.debug("saveAppInfo", status.getAdid() + "");
            ContentValues values = new ContentValues();

            values.put("adid", status.getAdid());
            values.put("status", status.getStatus());

            String table = "AdAppStatus";
            String[] cols = { "adid" };
            String[] args = { status.getAdid() + "" };
            // Updating first keeps one row per adid. A second save for adid 7 changes the status
            // of the existing row instead of adding a new one.
            if (dbHelper.updateRow(table, cols, args, values)) {
                return true;
            } else if (dbHelper.insertRow(table, null, values) != -1) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

}
