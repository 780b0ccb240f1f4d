/*
 * Wires the game's Application to the SDK and the Adjust listener. SDK settings load in onCreate
 * before Adjust starts. A runnable for uploading events is then posted to the main looper, so its
 * first run comes after onCreate returns. The Adjust listener also gets the base context and
 * configuration changes.
 */
package com.privolin.game.main;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.yx.sdk.AdjustApplication;
import com.zaltedor.opensdk.IApplicationListener;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.database.UploadEventRunable;

/**
 * The game's Application: starts the SDK, Adjust and the repeating event upload.
 */
public class GameApplication extends Application {
    private final IApplicationListener adjustApplication = new AdjustApplication();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // After super, so the base context is already set when Adjust receives it.
        adjustApplication.onProxyAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        YXSDK.getInstance().init(this);
        adjustApplication.onProxyCreate();
        Handler handler = new Handler(Looper.getMainLooper());
        // The runnable receives the handler it was posted with.
        handler.post(new UploadEventRunable(handler, this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustApplication.onProxyConfigurationChanged(newConfig);
    }
}
