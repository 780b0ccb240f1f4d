/*
 * Stand-in for Facebook Login (not served here): only the members this project calls, no network
 * and no UI. A sign-in is answered with the account that the host set through signInAs, or with a
 * cancel when none is set.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
