/*
 * Reads and writes one AdAppInfo row per ad ID through the shared DatabaseManager. saveAppInfo
 * first calls queryAppInfo and inserts only when that returns null, so it never overwrites a row
 * found for that adid. queryAppInfo maps the cursor's columns by position into an AppInfo. It
 * swallows every exception, so it returns null both when no row exists and when anything fails.
 */
package cn.ralrinor.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.ralrinor.android.model.AppInfo;
import cn.ralrinor.android.util.DatabaseManager;
import cn.ralrinor.android.util.Logger;

import java.io.UnsupportedEncodingException;

/**
 * 广告包安装信息Dao层
 */
public class AdAppInfoDao {

    private DatabaseManager dbHelper;
    private Context context;

    public AdAppInfoDao(Context context) {
        this.context = context;
        dbHelper = DatabaseManager.getInstance(this.context);
    }

    /**
     * 通过ADID来查询广告包的详细数据
     */
    public AppInfo queryAppInfo(int adid) {
        Cursor cur = null;
        try {
            String table = "AdAppInfo";
            String[] columns = { "adid" };
            String[] args = { adid + "" };
            String orderBy = null;
            String groupBy = null;
            String limit = "1";
            // The adid is passed as a string argument with a limit of "1". groupBy is declared but
            // not passed to the query.
            cur = dbHelper.queryWithArgs(table, columns, args, null, orderBy, limit);
        } catch (Exception e1) {
        }
        try {
            // If the query threw, cur is still null here. The exception from getCount is then
            // caught below and the method returns null.
            if (cur.getCount() > 0) {
                AppInfo info = new AppInfo();
                // Positions 0 to 6 are read as id, adid, app name, package name, version code,
                // version name and ad time, so the query must yield its columns in that order.
                info.setId(cur.getInt(0));
                info.setAdid(cur.getInt(1));
                try{  
                    // The name's bytes, taken in the platform default charset, are decoded again
                    // as UTF-8. If that encoding is unsupported, the app name is left unset.
                    byte[] bytes = cur.getString(2).getBytes();  
                    info.setAppName(new String(bytes,"UTF-8"));  
                }catch(UnsupportedEncodingException e){  
                      
                }  
                info.setPkgName(cur.getString(3));
                info.setVcode(cur.getInt(4));
                info.setVname(cur.getString(5));
                info.setAdTime(cur.getString(6));
                Logger.debug("getAdAppInfo3", info.toString());
                return info;
            }
        } catch (Exception e) {
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return null;
    }

    /**
     * 保存广告包的安装信息，每个ADID一条
     */
    public void saveAppInfo(int adid, String appName, String pkgName, int vcode, String vname, String adTime) {
        // A failed lookup also returns null, so an insert is attempted in that case too.
        if (queryAppInfo(adid) != null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("adid", adid);
        values.put("appname", appName);
        values.put("pkgname", pkgName);
        values.put("vcode", vcode);
        values.put("vname", vname);
        values.put("adtime", adTime);
        dbHelper.insertRow("AdAppInfo", null, values);
    }
}
