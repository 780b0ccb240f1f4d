/*
 * Reads device state through a Context: whether the active network is connected, the locale as
 * language_COUNTRY, and the app's own version code.
 */
package com.zaltedor.opensdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

public class DeviceUtil {

    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network counts as offline instead of
        // throwing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The locale as language_COUNTRY, e.g. zh_CN.
     */
    public static String getlanCountry(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // An empty country leaves a trailing underscore, e.g. en_.
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Gives 0 when the package manager cannot find the app's own package.
            return 0;
        }
    }
}
