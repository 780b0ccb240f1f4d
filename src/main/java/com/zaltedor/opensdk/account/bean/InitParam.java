/*
 * Immutable holder of the three login flags, as read from the settings. Any value other than 1
 * passes through unchanged; the dialogs decide how to treat it.
 */
package com.zaltedor.opensdk.account.bean;

/**
 * Which third-party logins are offered: 1 = shown.
 */
public class InitParam {
    private final int openFBLogin;
    private final int openGoogleLogin;
    private final int openTwitterLogin;

    public InitParam(int openFBLogin, int openGoogleLogin, int openTwitterLogin) {
        this.openFBLogin = openFBLogin;
        this.openGoogleLogin = openGoogleLogin;
        this.openTwitterLogin = openTwitterLogin;
    }

    public int getOpenFBLogin() {
        return openFBLogin;
    }

    public int getOpenGoogleLogin() {
        return openGoogleLogin;
    }

    public int getOpenTwitterLogin() {
        return openTwitterLogin;
    }
}
