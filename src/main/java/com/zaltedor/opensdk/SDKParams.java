package com.zaltedor.opensdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Key/value settings read from a properties file. A missing key reads as null.
 */
public class SDKParams {

    private final Map<String, String> configs;

    public SDKParams(Map<String, String> configs) {
        this.configs = configs == null ? new HashMap<String, String>() : configs;
    }

    public String getString(String key) {
        return configs.get(key);
    }

    public int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(getString(key).trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * The SDK settings' isTest: 1 selects the sandbox environments, anything else production.
     */
    public static int isTest() {
        return YXSDK.getInstance().getSDKParams().getInt("isTest", 0);
    }
}
