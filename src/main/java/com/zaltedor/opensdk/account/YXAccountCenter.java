/*
 * Lazily created singleton. getInitParam reads the settings on each call, so a flag that is
 * missing or not a number reads as 0, meaning not shown.
 */
package com.zaltedor.opensdk.account;

import com.zaltedor.opensdk.SDKParams;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.account.bean.InitParam;

public class YXAccountCenter {
    private static YXAccountCenter instance;

    public static synchronized YXAccountCenter getInstance() {
        if (instance == null) {
            instance = new YXAccountCenter();
        }
        return instance;
    }

    /**
     * The login platforms to show, from the SDK settings.
     */
    public InitParam getInitParam() {
        SDKParams params = YXSDK.getInstance().getSDKParams();
        return new InitParam(params.getInt("openFBLogin", 0), params.getInt("openGoogleLogin", 0),
                params.getInt("openTwitterLogin", 0));
    }
}
