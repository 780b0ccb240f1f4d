/*
 * Loads properties files into plain string maps, either from assets or from META-INF on the class
 * loader. Both loaders return null instead of throwing when the file is missing or unreadable, and
 * SDKParams turns null into an empty map.
 */
package com.zaltedor.opensdk;

import android.content.Context;

import com.zaltedor.opensdk.utils.LogUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SDKTools {
    private static final String TAG = SDKTools.class.getSimpleName();

    /**
     * A properties file from the app's assets, or null when there is none.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String assetName) {
        try {
            // A missing asset makes open throw, which the catch turns into null.
            return load(context.getAssets().open(assetName));
        } catch (Exception e) {
            LogUtil.iT(TAG, "no asset " + assetName);
            return null;
        }
    }

    /**
     * A properties file under META-INF on the class path, or null when there is none.
     */
    public static Map<String, String> getMetaInfoPropConfig(Context context, String fileName) {
        try {
            InputStream in = context.getClassLoader().getResourceAsStream("META-INF/" + fileName);
            // getResourceAsStream returns null for a missing resource, so that case needs no
            // exception.
            return in == null ? null : load(in);
        } catch (Exception e) {
            LogUtil.iT(TAG, "no META-INF/" + fileName);
            return null;
        }
    }

    private static Map<String, String> load(InputStream in) throws Exception {
        Properties properties = new Properties();
        try {
            properties.load(in);
        } finally {
            // The stream is closed even when parsing fails.
            in.close();
        }
        Map<String, String> map = new HashMap<>();
        for (String key : properties.stringPropertyNames()) {
            // Properties already drops leading blanks, and trim removes trailing ones too: "5 "
            // becomes "5", so getInt can parse it.
            map.put(key, properties.getProperty(key).trim());
        }
        return map;
    }
}
