package com.zaltedor.opensdk;

public class Constants {

    /**
     * Base URL of the event-log server, from the SDK settings (EventUrl).
     */
    public static String getEvent_Url() {
        return YXSDK.getInstance().getSDKParams().getString("EventUrl");
    }
}
