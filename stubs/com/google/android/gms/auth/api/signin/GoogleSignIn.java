/*
 * Stand-in for Google Sign-In (not served here): only the members this project calls, no network
 * and no UI. The signed-in account is the one that the host set through signInAs, none by default.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public final class GoogleSignIn {
    private static GoogleSignInAccount account;

    /**
     * The host's call: the Google account that is signed in; null signs out.
     */
    public static void signInAs(String id) {
        account = id == null ? null : new GoogleSignInAccount(id);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return account;
    }
}
