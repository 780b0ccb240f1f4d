/*
 * Starts Adjust when the proxied application is created, using the AdjustAppToken from the SDK
 * parameters. The sandbox environment is used when SDKParams.isTest() returns 1, production
 * otherwise. After Adjust.onCreate, a lifecycle callback is registered on the application so that
 * each activity resume and pause reaches Adjust; the attach and configuration hooks do nothing.
 */
package com.yx.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.zaltedor.opensdk.IApplicationListener;
import com.zaltedor.opensdk.SDKParams;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.utils.LogUtil;

/**
 * 初始化Adjust SDK
 */
public class AdjustApplication implements IApplicationListener {

    protected static final String TAG = AdjustApplication.class.getSimpleName();

    @SuppressLint("NewApi")
    @Override
    public void onProxyCreate() {
        String AdjustAppToken = YXSDK.getInstance().getSDKParams().getString("AdjustAppToken");
        LogUtil.iT(TAG, "AdjustApplication AdjustAppToken=" + AdjustAppToken);
        // TextUtils.isEmpty treats null and "" alike, so a missing token skips both Adjust setup
        // and the callback registration, and no sessions are reported.
        if (TextUtils.isEmpty(AdjustAppToken)) {
            LogUtil.iT(TAG, "AdjustAppToken is null");
        }else{
        	String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        	if (SDKParams.isTest() == 1) {
        		environment = AdjustConfig.ENVIRONMENT_SANDBOX;
        	}
            AdjustConfig config = new AdjustConfig(YXSDK.getInstance().getApplication(), AdjustAppToken, environment);
            // Verbose logging is set in production as well as sandbox.
            config.setLogLevel(LogLevel.VERBOSE);
            Adjust.onCreate(config);
            // Only activity events that happen after this registration are forwarded, so it must
            // stay after Adjust.onCreate and run before the first activity resumes.
            YXSDK.getInstance().getApplication().registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
        }
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    @SuppressLint("NewApi")
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
            LogUtil.iT(TAG, "AdjustLifecycleCallbacks onActivityResumed");
        }
 
        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
            LogUtil.iT(TAG, "AdjustLifecycleCallbacks onActivityPaused");
        }

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			LogUtil.iT(TAG, "AdjustLifecycleCallbacks onActivityCreated");
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

    }
}
