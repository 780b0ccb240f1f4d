package com.zaltedor.opensdk.adapter;

import com.zaltedor.opensdk.PayParams;
import com.zaltedor.opensdk.bean.UserExtraData;

/**
 * Base of the app-event plug-ins: every event does nothing unless a plug-in overrides it.
 */
public abstract class YXAppEventsAdapter {

    public void init() {
    }

    public void exit() {
    }

    public void login(String accountId) {
    }

    public void register(String accountId) {
    }

    public void payStart(PayParams data) {
    }

    public void paySucess(PayParams data) {
    }

    public void payFail(PayParams data) {
    }

    public void toOLStore() {
    }

    public void setEvent(String eventName) {
    }

    public void setEvent(UserExtraData userExtraData) {
    }
}
