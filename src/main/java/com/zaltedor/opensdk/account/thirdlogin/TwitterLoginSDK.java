/*
 * The first getInstance initializes Twitter Kit with the application context. Later calls return
 * the same instance and ignore their context, so initialization runs once per process.
 */
package com.zaltedor.opensdk.account.thirdlogin;

import android.content.Context;

import com.twitter.sdk.android.core.Twitter;

/**
 * Twitter Kit's one-time set-up, which its login button needs.
 */
public class TwitterLoginSDK {
    private static TwitterLoginSDK instance;

    private TwitterLoginSDK(Context context) {
        Twitter.initialize(context.getApplicationContext());
    }

    public static synchronized TwitterLoginSDK getInstance(Context context) {
        if (instance == null) {
            instance = new TwitterLoginSDK(context);
        }
        return instance;
    }
}
