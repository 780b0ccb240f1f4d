/*
 * Serves one URI, the "events" path under the authority made from the app's package name plus
 * ".TDContentProvider", for query, insert and delete on a single SQLite table; update always
 * returns 0 and getType always throws. The URI matcher is static and filled in by onCreate, so
 * matching works only after onCreate has run with a non-null context. Each data operation catches
 * every exception, prints it and returns null or 0, so a caller cannot tell an unknown URI or a
 * database error from an empty result.
 */
package com.dranonix.analyselibrary;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

public class TDContentProvider extends ContentProvider {
    private e dbHelper;
    /**
     * Static, so it is shared by every instance; each onCreate call with a context adds the same
     * authority again.
     */
    private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    @Override
    public boolean onCreate() {
        Context context = getContext();
        // Without a context nothing is registered and dbHelper stays null, so every later URI
        // fails to match and each operation returns null or 0.
        if (context == null) {
            return true;
        }
        String packageName = context.getApplicationContext().getPackageName();
        // Match code 1 is the only one the switches below accept; for package "com.example.app"
        // the authority is "com.example.app.TDContentProvider".
        uriMatcher.addURI(packageName + ".TDContentProvider", "events", 1);
        dbHelper = new e(context, packageName);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        Cursor cursor = null;
        try {
            int match = uriMatcher.match(uri);

            String tableName;
            switch (match) {
                case 1:
                    tableName = f.a.EVENTS.a();
                    // Column list, selection, its arguments and sort order pass straight through;
                    // grouping and having are not supported.
                    cursor = dbHelper.getReadableDatabase().query(tableName, strings, s, strings1, null, null, s1);
                    break;
                default:
                    // The throw is caught just below, so an unmatched URI makes query return null
                    // instead of failing the caller.
                    throw new UnsupportedOperationException("Not yet implemented");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        Uri insertUri = null;
        try {
            int match = uriMatcher.match(uri);

            String tableName;
            switch (match) {
                case 1:
                    tableName = f.a.EVENTS.a();
                    // "_id" is the null-column hack, so an empty ContentValues still inserts a row
                    // with a NULL _id.
                    long id = dbHelper.getWritableDatabase().insert(tableName, "_id", contentValues);
                    // SQLite insert returns -1 on error, and then no URI is returned.
                    insertUri = id == -1 ? null : ContentUris.withAppendedId(uri, id);
                    break;
                default:
                    throw new UnsupportedOperationException("Not yet implemented");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return insertUri;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        int result = 0;
        try {
            int match = uriMatcher.match(uri);

            String tableName;
            switch (match) {
                case 1:
                    tableName = f.a.EVENTS.a();
                    // A null selection deletes every row in the table, and the count of removed
                    // rows is returned.
                    result = dbHelper.getWritableDatabase().delete(tableName, s, strings);
                    break;
                default:
                    throw new UnsupportedOperationException("Not yet implemented");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        // Rows are never changed here, whatever the URI or values.
        return 0;
    }

}
