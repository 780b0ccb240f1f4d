package com.zaltedor.opensdk.database;

import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.bean.YXEventBean;
import com.zaltedor.opensdk.plugin.YXUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Records SDK events in the event log, from which UploadEventRunable sends them.
 */
public class YXEventTool {
    /**
     * One session id for this run of the app; each event gets the next index in it.
     */
    private static final String SID = UUID.randomUUID().toString();
    private static int sidIndex = 0;

    /**
     * Saves an event of the given type; the four values go into its JSON when not null.
     */
    public static synchronized void setOlEvent(int type, String value1, String value2, String value3, String value4) {
        YXSDK sdk = YXSDK.getInstance();
        long time = System.currentTimeMillis();
        JSONObject event = new JSONObject();
        try {
            event.put("type", type);
            event.put("appId", sdk.getCKAppID());
            event.put("subAppId", sdk.getSubCKAppId());
            event.put("channelId", sdk.getCurrChannel());
            event.put("userId", YXUser.getUserId());
            event.put("time", time);
            event.putOpt("value1", value1);
            event.putOpt("value2", value2);
            event.putOpt("value3", value3);
            event.putOpt("value4", value4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        YXEventBean bean = new YXEventBean();
        bean.sid = SID;
        bean.sid_index = ++sidIndex;
        bean.occur_time = time;
        bean.event_data = event.toString();
        YXEventDaoDbImpl.getInstance(sdk.getApplication()).addCkEvent(bean);
    }
}
