/*
 * Stand-in for Facebook Login (not served here): only the members this project calls, no network
 * and no UI. A sign-in is answered with the account that the host set through signInAs, or with a
 * cancel when none is set.
 */
package com.facebook.login;

import android.app.Activity;

import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static LoginManager instance;
    private static String account;

    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * The host's call: the Facebook user that the next sign-in yields; null makes it a cancel.
     */
    public static void signInAs(String userId) {
        account = userId;
    }

    public void registerCallback(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (account == null) {
            callback.onCancel();
        } else {
            callback.onSuccess(new LoginResult(account));
        }
    }
}
