/*
 * Stand-in for Facebook Login (not served here): only the members this project calls, no network
 * and no UI. A sign-in is answered with the account that the host set through signInAs, or with a
 * cancel when none is set.
 */
package com.facebook.login;

public class LoginResult {
    private final String userId;

    public LoginResult(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
