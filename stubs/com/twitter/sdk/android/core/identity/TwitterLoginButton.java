/*
 * Stand-in for Twitter Kit (not served here): only the members this project calls, no network and
 * no UI. The login button answers with the session that the host set through
 * TwitterLoginButton.signInAs, or with a failure when none is set.
 */
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * A click runs the listener set on the button, then signs in and answers the callback.
 */
public class TwitterLoginButton extends Button {
    private static TwitterSession session;

    private Callback<TwitterSession> callback;
    private View.OnClickListener onClickListener;

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                signIn();
            }
        });
    }

    /**
     * The host's call: the Twitter session that the next sign-in yields; null makes it fail.
     */
    public static void signInAs(TwitterSession twitterSession) {
        session = twitterSession;
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private void signIn() {
        if (callback == null) {
            return;
        }
        if (!Twitter.isInitialized()) {
            callback.failure(new TwitterException("Twitter is not initialized"));
        } else if (session == null) {
            callback.failure(new TwitterException("sign-in cancelled"));
        } else {
            callback.success(new Result<>(session));
        }
    }
}
