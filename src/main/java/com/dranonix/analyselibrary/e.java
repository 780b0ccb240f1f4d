package com.dranonix.analyselibrary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The analytics store: one database per app package, holding the events table.
 */
public class e extends SQLiteOpenHelper {
    /**
     * The event's JSON.
     */
    public static final String DATA = "clickdata";
    /**
     * When it was recorded, in ms.
     */
    public static final String TIME = "creattime";

    public e(Context context, String packageName) {
        super(context, packageName + "_thinkingdata", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + f.a.EVENTS.a() + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DATA + " TEXT, " + TIME + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
