/*
 * Resolves resource ids from a name and a type through Resources.getIdentifier. The typed helpers
 * only fix the type string. Helpers without a Context go through the application that YXSDK holds,
 * so that application must be set before they are called.
 */
package com.zaltedor.opensdk.utils;

import android.content.Context;

import com.zaltedor.opensdk.YXSDK;

/**
 * The app's resources found by name; 0 when there is none. Without a Context the application
 * that YXSDK holds is used.
 */
public class UniR {

    public static int getId(Context context, String name, String type) {
        // The search uses the Context's own package name, and no match gives 0; callers must check
        // for 0 before inflating a layout or finding a view with the result.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Private, so every Context-free lookup shares this one path through YXSDK's application.
     */
    private static int getId(String name, String type) {
        return getId(YXSDK.getInstance().getApplication(), name, type);
    }

    public static int getStyleId(String name) {
        return getId(name, "style");
    }

    public static int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public static int getViewID(String name) {
        return getId(name, "id");
    }

    public static int getViewID(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getDrawableId(String name) {
        return getId(name, "drawable");
    }

    public static int getDimenId(String name) {
        return getId(name, "dimen");
    }
}
