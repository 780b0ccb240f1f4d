package com.zaltedor.opensdk.plugin;

import com.privolin.game.utils.SDKCallback;
import com.privolin.game.utils.SDKStatusCode;
import com.zaltedor.opensdk.LoginResult;
import com.zaltedor.opensdk.utils.LogUtil;

/**
 * The current user and the events that the SDK hands to the game.
 */
public class YXUser {
    private static final String TAG = YXUser.class.getSimpleName();
    /**
     * Event that carries the path of a deferred app link to the game.
     */
    public static final int INIT_INTENT = 601;

    private static YXUser instance;
    private static String userId = "";

    public static synchronized YXUser getInstance() {
        if (instance == null) {
            instance = new YXUser();
        }
        return instance;
    }

    /**
     * The user of the last login result, empty before any login.
     */
    public static String getUserId() {
        return userId;
    }

    public void setLoginResult(LoginResult result) {
        userId = result.getUserId() == null ? "" : result.getUserId();
    }

    public void postUserDefinedEvent(int code, String data) {
        LogUtil.iT(TAG, "postUserDefinedEvent " + code + ": " + data);
        SDKCallback.unityCallback4QSDK(code, SDKStatusCode.SUCCESS, data);
    }

    /**
     * The last path segment of the link that brought the player into the game.
     */
    public void onInitIntent(String path) {
        postUserDefinedEvent(INIT_INTENT, path);
    }
}
