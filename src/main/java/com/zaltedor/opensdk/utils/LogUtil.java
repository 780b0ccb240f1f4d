/*
 * Info-level logging; iT takes any object and logs null as the text null.
 */
package com.zaltedor.opensdk.utils;

import android.util.Log;

public class LogUtil {

    public static void iT(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
