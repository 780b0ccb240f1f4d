/*
 * Binds third-party accounts. Twitter reports through its login button's callback, Facebook
 * through a LoginManager login with the public_profile permission, and Google only from an account
 * that is already signed in. Each success goes through bind, which sets the platform's bit in the
 * stored bind state and reports the new state. Cancel and errors go through fail, which reports
 * bindFail. The singleton keeps one context and one callback, both shared by every flow, and the
 * latest getInstance call and setBindCallBack call decide which are used.
 */
package com.zaltedor.opensdk.account.thirdlogin;

import android.app.Activity;
import android.content.Context;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.zaltedor.opensdk.account.thirdlogin.interfaces.BindAccountCallBack;
import com.zaltedor.opensdk.account.thirdlogin.interfaces.ThirdPlatFromType;
import com.zaltedor.opensdk.account.utils.SPAccountUtil;
import com.zaltedor.opensdk.utils.LogUtil;

import java.util.Collections;

/**
 * Binds the account to a third-party platform: signs in there, then sets the platform's bit in
 * the bind state.
 */
public class BindThirdAccountUtil {
    private static final String TAG = BindThirdAccountUtil.class.getSimpleName();
    private static BindThirdAccountUtil instance;

    private Context context;
    private BindAccountCallBack bindCallBack;

    /**
     * The context is the activity that shows the bind dialog; each call takes the newest.
     */
    public static synchronized BindThirdAccountUtil getInstance(Context context) {
        if (instance == null) {
            instance = new BindThirdAccountUtil();
        }
        // Overwritten on each call, so a login that completes later writes the bind state through
        // whichever context was passed last.
        instance.context = context;
        return instance;
    }

    public void setBindCallBack(BindAccountCallBack bindCallBack) {
        // Only one callback is kept; with none, results are only logged.
        this.bindCallBack = bindCallBack;
    }

    public void initBindTwitterLoginButton(TwitterLoginButton button) {
        button.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // Twitter's numeric user id becomes a string; it is only logged.
                bind(ThirdPlatFromType.Twitter, String.valueOf(result.data.getUserId()));
            }

            @Override
            public void failure(TwitterException exception) {
                fail(ThirdPlatFromType.Twitter, exception.getMessage());
            }
        });
    }

    /**
     * platform: a ThirdPlatFromType index (FB or Google; Twitter signs in through its button).
     */
    public void bindAccount(int platform) {
        // An index other than FB or Google does nothing and calls neither callback method.
        if (platform == ThirdPlatFromType.FB.index) {
            LoginManager.getInstance().registerCallback(new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    bind(ThirdPlatFromType.FB, loginResult.getUserId());
                }

                @Override
                public void onCancel() {
                    fail(ThirdPlatFromType.FB, "cancel");
                }

                @Override
                public void onError(FacebookException error) {
                    fail(ThirdPlatFromType.FB, error.getMessage());
                }
            });
            // The stored context must be an Activity here, or the cast throws.
            LoginManager.getInstance().logInWithReadPermissions((Activity) context, Collections.singletonList("public_profile"));
        } else if (platform == ThirdPlatFromType.Google.index) {
            // No sign-in screen is shown; only an existing Google sign-in can be bound.
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
            if (account != null) {
                bind(ThirdPlatFromType.Google, account.getId());
            } else {
                fail(ThirdPlatFromType.Google, "no account");
            }
        }
    }

    private void bind(ThirdPlatFromType type, String accountId) {
        LogUtil.iT(TAG, "bind " + type + " account " + accountId);
        // Setting a bit that is already set leaves the state unchanged. Example: a stored state of
        // 1 (FB) with Google, index 1, becomes 3.
        long bindState = SPAccountUtil.addBindState(context, type.index);
        if (bindCallBack != null) {
            bindCallBack.bindSuccess(bindState);
        }
    }

    private void fail(ThirdPlatFromType type, String reason) {
        LogUtil.iT(TAG, "bind " + type + " failed: " + reason);
        // The callback gets no reason; it is only logged.
        if (bindCallBack != null) {
            bindCallBack.bindFail();
        }
    }
}
