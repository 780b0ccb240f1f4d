/*
 * Acts only as a relay: when created, it logs the NOTIFICATION_OPTIONS extra, starts the package's
 * launch activity and then finishes itself.
 */
package com.privolin.game.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class ClickActivity extends Activity {

    public void launchApp() {
        Log.d("qtz_local_notification", "launch app start");
        Context context = getApplicationContext();

        String packageName = context.getPackageName();
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);

        // REORDER_TO_FRONT brings an existing instance of the launch activity forward instead of
        // stacking a new one, and SINGLE_TOP avoids a duplicate when that activity is already on
        // top.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        context.startActivity(launchIntent);
        finish();//销毁自己
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("qtz_local_notification", "the user has clicked notification." + " ClickActivity infoString: " + getIntent().getStringExtra("NOTIFICATION_OPTIONS"));

        launchApp();
    }
}
