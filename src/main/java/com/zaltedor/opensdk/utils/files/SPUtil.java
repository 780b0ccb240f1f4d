/*
 * Typed get and set wrappers over one private SharedPreferences file. Each call fetches the file
 * again from the given Context. Reads return the caller's default when the key is absent. Writes
 * go through apply(), so they return before the value reaches disk.
 */
package com.zaltedor.opensdk.utils.files;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file.
 */
public class SPUtil {
    /**
     * Renaming this file makes every read fall back to its default, because values stored under
     * the old name are no longer found.
     */
    public static final String SP_NAME = "yx_sdk_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        // After apply(), a later get in the same process already sees the new value even though
        // the disk write is still pending.
        sp(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static void setLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }
}
