package com.zaltedor.opensdk.utils.net;

import com.zaltedor.opensdk.database.YXEventTool;

public class SubmitExtraDataUtil {

    /**
     * Saves the event in the event log; UploadEventRunable submits it with the next batch.
     */
    public static void submitOrSaveData(int type) {
        YXEventTool.setOlEvent(type, null, null, null, null);
    }
}
