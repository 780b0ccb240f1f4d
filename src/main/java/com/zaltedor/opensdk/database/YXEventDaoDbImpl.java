/*
 * Stores and reads events in DBHelper's event table through one shared instance, and all of its
 * instance methods are synchronized. Each operation gets the writable handle from DBHelper and
 * only logs when that handle is null or closed, as happens under low memory. After use it closes
 * the database, so the next call reopens it. Reads return rows ordered by id as a JSONArray.
 * Deletes remove either the lowest ids, matching the batch just read, or every row that shares an
 * sid with an old row.
 */
package com.zaltedor.opensdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltedor.opensdk.bean.YXEventBean;
import com.zaltedor.opensdk.utils.LogUtil;
import com.zaltedor.opensdk.utils.TimeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YXEventDaoDbImpl implements YXEventBeanDao {
    private static final String TAG = YXEventDaoDbImpl.class.getSimpleName();

    private DBHelper mDbHelper;
    /**
     * Typed as the interface, and the context of the first call wins.
     */
    private static YXEventBeanDao sInstance;


    private static final String TABLE_IS_EXITS_SQL = "select count(*) as c from Sqlite_master  where type ='table' and name ='%s'";


    /**
     * Retention window in days, also read by the uploader to decide when to prune. It is public,
     * static and non-final, so changing it moves both cutoffs.
     */
    public static int dates = 7;

    private YXEventDaoDbImpl(Context context) {

        this.mDbHelper = DBHelper.getInstance(context);

    }

    public static synchronized YXEventBeanDao getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new YXEventDaoDbImpl(context);
        }
        return sInstance;
    }

    /**
     * Only findAllEvents, finEventCountByTime and addCkEvent use this field; the other methods
     * hold the handle in a local variable.
     */
    private SQLiteDatabase mSqliteDatabase;


    @Override
    public synchronized JSONArray findAllEvents() {
        mSqliteDatabase = this.mDbHelper.getWritableDatabase();
        // Stays null when no database could be opened, while an empty table yields an empty array.
        JSONArray jsonArray  = null;
        if (mSqliteDatabase != null && mSqliteDatabase.isOpen()) {
            String findAllEventsSql = "select * from " + DBHelper.EVENT_TABLE_NAME;
            Cursor mCursor = mSqliteDatabase.rawQuery(findAllEventsSql, null);
             jsonArray = new JSONArray();
            while (mCursor.moveToNext()) {
                // Elements are the raw event_data strings, whereas findEventsByCount parses them
                // into objects.
                jsonArray.put(mCursor.getString(mCursor
                        .getColumnIndex("event_data")));
            }
            mCursor.close();
            mSqliteDatabase.close();
        } else {
            LogUtil.iT(TAG, "findAllEvents 方法 mSqliteDatabase 为空");
            return jsonArray;
        }
        return jsonArray;
    }

    @Override
    public synchronized JSONArray findEventsByCount(int count) {
        SQLiteDatabase mSqliteDatabase = this.mDbHelper.getWritableDatabase();
        JSONArray jsonArray  = null;
        if (mSqliteDatabase != null && mSqliteDatabase.isOpen()) {
            // Oldest first by id, at most count rows, which is the same set that delEventByCount
            // removes for an equal count.
            String findSql = "select  * from " + DBHelper.EVENT_TABLE_NAME + " order by id limit  "
                    + count;
            LogUtil.iT("findEventsByCount>>sql==", findSql);

            Cursor mCursor = mSqliteDatabase.rawQuery(findSql, null);
             jsonArray = new JSONArray();
            while (mCursor.moveToNext()) {
                String str = mCursor.getString(mCursor
                        .getColumnIndex("event_data"));
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Still one element per row, since the caller deletes as many rows as it sent.
                    jsonArray.put(str);
                }
            }
            mCursor.close();
            mSqliteDatabase.close();
        } else {
            LogUtil.iT(TAG, "findEventsByCount 方法 mSqliteDatabase 为空");
            return jsonArray;
        }

        return jsonArray;
    }

    @Override
    public synchronized int finEventCountByTime() {
        mSqliteDatabase = this.mDbHelper.getWritableDatabase();
        int count = 0;
        if (mSqliteDatabase != null && mSqliteDatabase.isOpen()) {
            long current=TimeUtils.getZeroTime();//当天的零点
            // With dates at 7 the cutoff is the day start minus 604,800,000 ms, and only rows
            // strictly earlier are counted.
            long timeWeekAgo = current - (dates * 24 * 60 * 60 * 1000);
            String findsql = "select count(id) from " + DBHelper.EVENT_TABLE_NAME + " where occur_time <" + timeWeekAgo;
            Cursor mCursor = mSqliteDatabase.rawQuery(findsql, null);
            // count(id) returns a single row, so the result is 0 when nothing matches and when no
            // database is available.
            if (mCursor.moveToFirst()) {
                count = mCursor.getInt(0);
            }
            mCursor.close();
            mSqliteDatabase.close();
        } else {
            LogUtil.iT(TAG, "finEventCountByTime 方法 mSqliteDatabase 为空");
        }
        return count;
    }

    @Override
    public synchronized void delAllCkEvent() {
        SQLiteDatabase mSqliteDatabase = this.mDbHelper.getWritableDatabase();
        if (mSqliteDatabase != null && mSqliteDatabase.isOpen()) {
            // Fills the delete template with the table name, removing every row while keeping the
            // table.
            String deleteAllSql = String.format(DBHelper.CLEAR_Y_TABLE_DATA_SQL, DBHelper.EVENT_TABLE_NAME);
            mSqliteDatabase.execSQL(deleteAllSql);
            mSqliteDatabase.close();
        } else {
            LogUtil.iT(TAG, "delAllCkEvent 方法 mSqliteDatabase 为空");
        }
    }

    @Override
    public synchronized void delEventByCount(int deleteCount) {
        SQLiteDatabase mSqliteDatabase = this.mDbHelper.getWritableDatabase();
        if (mSqliteDatabase != null && mSqliteDatabase.isOpen()) {
            // The subquery picks the deleteCount lowest ids. When fewer rows exist all of them go,
            // and 0 deletes none.
            String deleteSql = "delete  from " + DBHelper.EVENT_TABLE_NAME + " where id  in(select  id from " + DBHelper.EVENT_TABLE_NAME + " order by id limit " + deleteCount + ")";
            mSqliteDatabase.execSQL(deleteSql);
            mSqliteDatabase.close();
        } else {
            LogUtil.iT(TAG, "delEventByCount 方法 mSqliteDatabase 为空");
        }

    }

    @Override
    public synchronized int delOldEvent() {
        SQLiteDatabase mSqliteDatabase = this.mDbHelper.getWritableDatabase();
        if (mSqliteDatabase != null && mSqliteDatabase.isOpen()) {
            long current = TimeUtils.getZeroTime();//当天的零点
            long timeWeekAgo = current - (dates * 24 * 60 * 60 * 1000);
            String selectSql = "select sid from " + DBHelper.EVENT_TABLE_NAME + " where occur_time <" + timeWeekAgo;

            // Matches by sid, not by time, so rows newer than the cutoff that share an sid with an
            // old row are deleted too.
            String deleteSql = "delete  from " + DBHelper.EVENT_TABLE_NAME + " where sid  in(" + selectSql + ")";
            LogUtil.iT("delEventBySid  >>  sql===", deleteSql);
            mSqliteDatabase.execSQL(deleteSql);
            mSqliteDatabase.close();
        } else {
            LogUtil.iT(TAG, "delOldEvent 方法 mSqliteDatabase 为空");
            return 0;
        }
        // Returns 1 once the delete has run, however many rows it removed, and 0 when no database
        // was available.
        return 1;
    }

    @Override
    public synchronized void addCkEvent(YXEventBean ckEventBean) {
        mSqliteDatabase = this.mDbHelper.getWritableDatabase();
        if (mSqliteDatabase != null && mSqliteDatabase.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("sid", ckEventBean.sid);
            values.put("sid_index", ckEventBean.sid_index);
            values.put("occur_time", ckEventBean.occur_time);
            values.put("event_data", ckEventBean.event_data);
            LogUtil.iT("插入的event_data", ckEventBean.event_data);
            // id is left out so SQLite assigns it, and the id order used by the batch reads and
            // deletes follows these assigned values.
            mSqliteDatabase.insert(DBHelper.EVENT_TABLE_NAME, null, values);
            mSqliteDatabase.close();
        } else {
            LogUtil.iT(TAG, "addCkEvent 方法 mSqliteDatabase 为空");
        }

    }

    /**
     * 检测数据库中是否存在表
     */
    public static boolean tableIsExists(SQLiteDatabase db, String tablename) {
        // Returns false for a null name, for no matching entry, or when the query throws. The
        // caller supplies the database and it is not closed here.
        boolean tableIsExits = false;
        if (tablename != null) {
            // 转义单引号，避免表名破坏 SQL 字符串字面量
            String sql = String.format(TABLE_IS_EXITS_SQL, tablename.replace("'", "''"));
            LogUtil.iT("tableIsExists>>sql", sql);
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, null);
                if (cursor.moveToNext()) {
                    // count(*) always yields one row, and a positive count means sqlite_master
                    // lists a table with that name.
                    int count = cursor.getInt(0);
                    if (count > 0) {
                        tableIsExits = true;
                    }
                }
            } catch (Exception e) {
                tableIsExits = false;
            } finally {
                cursor.close();
            }
        }
        return tableIsExits;
    }

}
