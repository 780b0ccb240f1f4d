/*
 * Stand-in for Google Sign-In (not served here): only the members this project calls, no network
 * and no UI. The signed-in account is the one that the host set through signInAs, none by default.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;

    public GoogleSignInAccount(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
