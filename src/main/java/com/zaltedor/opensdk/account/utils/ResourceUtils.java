/*
 * Looks up the account screens' layouts, views and strings through UniR by name rather than by R
 * constants, so a renamed resource breaks only at run time.
 */
package com.zaltedor.opensdk.account.utils;

import android.content.Context;

import com.zaltedor.opensdk.utils.UniR;

/**
 * The account screens' resource look-ups, by name.
 */
public class ResourceUtils {

    public static int getLayoutId(Context context, String name) {
        return UniR.getId(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return UniR.getViewID(context, name);
    }

    public static int getStringId(Context context, String name) {
        return UniR.getStringId(context, name);
    }
}
