package com.zaltedor.opensdk.account.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The account's bind state: one bit per ThirdPlatFromType index.
 */
public class SPAccountUtil {
    public static final String SP_NAME = "yx_account_sp";
    private static final String BIND_STATE = "bind_state";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static long getBindState(Context context) {
        return sp(context).getLong(BIND_STATE, 0);
    }

    /**
     * Sets the platform's bit and returns the new state.
     */
    public static long addBindState(Context context, int platformIndex) {
        long bindState = getBindState(context) | (1L << platformIndex);
        sp(context).edit().putLong(BIND_STATE, bindState).apply();
        return bindState;
    }
}
