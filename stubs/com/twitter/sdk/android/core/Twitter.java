/*
 * Stand-in for Twitter Kit (not served here): only the members this project calls, no network and
 * no UI. The login button answers with the session that the host set through
 * TwitterLoginButton.signInAs, or with a failure when none is set.
 */
package com.twitter.sdk.android.core;

import android.content.Context;

public class Twitter {
    private static Context context;

    public static void initialize(Context context) {
        Twitter.context = context;
    }

    public static boolean isInitialized() {
        return context != null;
    }
}
