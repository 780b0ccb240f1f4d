/*
 * Logs each broadcast it receives under the qtz_local_notification tag. The second line adds the
 * NOTIFICATION_OPTIONS string extra, which prints as null when the intent lacks it.
 */
package com.privolin.game.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ClearReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("qtz_local_notification", "the user has cleaned notification.");
        Log.d("qtz_local_notification", "the user has cleaned notification." + " ClearReceiver infoString: " + intent.getStringExtra("NOTIFICATION_OPTIONS"));
    }
}
