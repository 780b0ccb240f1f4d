package com.zaltedor.opensdk.account.thirdlogin.interfaces;

public interface BindAccountCallBack {

    /**
     * bindState: the stored bind state with the new platform's bit set.
     */
    void bindSuccess(long bindState);

    void bindFail();
}
