/*
 * Opens the SDK's SQLite event store and creates its single event table on first use, handing out
 * one shared helper instance. getWritableDatabase caches the opened handle and reopens it once
 * callers have closed it. It returns null instead of opening when no context is held or when the
 * device reports 200,000,000 bytes of available memory or less, so callers must check for null.
 */
package com.zaltedor.opensdk.database;

import android.app.ActivityManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaltedor.opensdk.utils.LogUtil;

public class DBHelper extends SQLiteOpenHelper {
    private final static String TAG = DBHelper.class.getSimpleName();

    /**
     * 数据库名称
     */
    private static String Pre = "c";
    private static String DB_NAME = Pre + "k_sdk.db";

    /**
     * 事件表名称
     */
    public static String EVENT_TABLE_NAME = Pre + "kevent";


    public static final String CLEAR_Y_TABLE_DATA_SQL = "delete from %s";
    /**
     * id is an integer primary key, so SQLite assigns it on insert and the DAO orders and deletes
     * batches by it. The DAO compares occur_time against millisecond cutoffs, and event_data holds
     * the serialized event.
     */
    public static final String CREATE_Y_EVENT_TABLE_SQL = "create table "
            + EVENT_TABLE_NAME
            + "(id integer primary key ,sid varchar,sid_index integer,occur_time long,event_data varchar)";



    /**
     * Shared by every caller through getInstance and never cleared.
     */
    private static DBHelper instance;

    private SQLiteDatabase mSqLiteDatabase;
    private Context context;

    private DBHelper(Context context) {
        // Version 4 is passed to SQLiteOpenHelper. Raising it runs onUpgrade, which only logs and
        // leaves the schema as it is.
        super(context, DB_NAME, null, 4);
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls create only one helper. Later calls ignore their
     * context argument.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBHelper(context);
        }
        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.iT("DBHelper.onCreate", "第一创建数据库被执行,只被执行一次");
        // Runs only when the database file has no schema yet. Later changes to the table
        // definition reach existing installs only through onUpgrade.
        db.execSQL(CREATE_Y_EVENT_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.iT("DBHelper.onUpgrade", "数据库被更新了");
        LogUtil.iT("oldVersion", oldVersion);
        LogUtil.iT("newVersion", newVersion);
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        // Unlike the writable path, this neither stores the returned handle nor checks memory.
        if (this.mSqLiteDatabase == null || !this.mSqLiteDatabase.isOpen()) {
            return super.getReadableDatabase();
        }
        return this.mSqLiteDatabase;
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        long availMemory;
        // A handle that a DAO method has closed counts as missing, so it is reopened here rather
        // than returned closed.
        if (this.mSqLiteDatabase == null || !this.mSqLiteDatabase.isOpen()) {
            if (context != null) {
                availMemory = getAvailMemory(context);
            } else {
                return null;
            }
                    /*
                     * 当内存大于200m打开数据库，否则不会打开数据库
                     */
            if (availMemory > 200000000) {
                // For example, 150,000,000 bytes available returns null, while 250,000,000 opens
                // the database and caches the handle.
                this.mSqLiteDatabase = super.getWritableDatabase();
            } else {
                return null;
            }
        }
        return this.mSqLiteDatabase;
    }

    /**
     * Returns ActivityManager.MemoryInfo.availMem in bytes, which is the figure the writable path
     * compares against its threshold.
     */
    public static long getAvailMemory(Context context) {// 获取android目前剩余内存
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        LogUtil.i(TAG, "手机当前可用内存：" + mi.availMem);
        return mi.availMem;
    }
}
