/*
 * Creates and upgrades a local SQLite database file at schema version 1 with three tables:
 * download records with package name, status and URLs, play-time counters, and stored request
 * URLs. Each table gets an autoincrement _id. Columns declared as "string" take NUMERIC affinity
 * under SQLite's type rules, so text made only of digits may be stored as a number.
 */
package adview.web;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper{
    private String logTag = "LMDatabaseOpenHelper";
    
    public DatabaseHelper(Context context) {
        super(context, "lmmob.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE if not exists downloadsofts (_id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT,"
               +"packagename string,downloadtime string,downloadstatu integer,downloadurl string,appName string,savePath string,resportUrl string)");
        db.execSQL("CREATE TABLE if not exists playtime (_id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT," +
        		"starttime integer,elapsetime integer,startcount integer,suspendtime integer,s string)");
        db.execSQL("CREATE TABLE if not exists requests (_id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT," +
        		"requesturl string)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
         // onUpgrade recreates only playtime and requests, each guarded by "if not exists", so
         // existing rows survive and downloadsofts is left as it was. It runs only when the
         // version passed to the constructor is raised above the stored one.
         db.execSQL("CREATE TABLE if not exists playtime (_id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "starttime integer,elapsetime integer,startcount integer,suspendtime integer,s string)");
         db.execSQL("CREATE TABLE if not exists requests (_id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT," +
                 "requesturl string)");
    }
}
