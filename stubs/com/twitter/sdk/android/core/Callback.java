/*
 * Stand-in for Twitter Kit (not served here): only the members this project calls, no network and
 * no UI. The login button answers with the session that the host set through
 * TwitterLoginButton.signInAs, or with a failure when none is set.
 */
package com.twitter.sdk.android.core;

public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
