/*
 * Builds analytics records as JSON and inserts each one as a row through the app's content
 * resolver, at a content URI made from the package name and the events table name. track copies
 * the super properties, lays the call's properties over them, adds #duration when timeEvent
 * started a timer for that name, then hands the result to record. The user_* methods pass their
 * properties to record unchanged. record wraps them with the type, time, distinct id and account
 * id. Every public method is synchronized on the instance, so superProperties, timeEvents,
 * distinctId and accountId change one call at a time.
 */
package com.dranonix.analyselibrary;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * Records analytics events and user updates as rows of the events table, written through
 * TDContentProvider.
 */
public class ThinkingAnalyticsSDK {
    private static final String TAG = "ThinkingAnalyticsSDK";
    /**
     * Replaced whenever a different application context arrives, and the new instance starts with
     * no super properties, no timers and a new random distinct id.
     */
    private static ThinkingAnalyticsSDK instance;

    private final Context context;
    private final Uri eventsUri;
    private JSONObject superProperties = new JSONObject();
    /**
     * Start times (elapsed ms) of the events that timeEvent began.
     */
    private final Map<String, Long> timeEvents = new HashMap<>();
    /**
     * Random for each new instance until identify replaces it.
     */
    private String distinctId = UUID.randomUUID().toString();
    private String accountId;

    private ThinkingAnalyticsSDK(Context context) {
        this.context = context;
        // f.a.EVENTS.a() is "events", so the path ends in "/events".
        this.eventsUri = Uri.parse("content://" + context.getPackageName() + ".TDContentProvider/" + f.a.EVENTS.a());
    }

    /**
     * One instance for the application of the given context.
     */
    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Compared by identity, so the same application context always gets the existing instance
        // back.
        if (instance == null || instance.context != appContext) {
            instance = new ThinkingAnalyticsSDK(appContext);
        }
        return instance;
    }

    /**
     * Records an event of type track: the super properties with properties over them, and the
     * duration in seconds when timeEvent began this event.
     */
    public synchronized void track(String eventName, JSONObject properties) {
        try {
            // The toString round trip yields a separate copy, so the call's properties never
            // change the stored super properties.
            JSONObject merged = new JSONObject(superProperties.toString());
            putAll(merged, properties);
            // Removing the start time means each timer serves one track call; a second track of
            // the same name without a new timeEvent has no #duration.
            Long start = timeEvents.remove(eventName);
            if (start != null) {
                // Seconds as a fraction: a start of 10000 ms and a now of 12500 ms give 2.5.
                merged.put("#duration", (SystemClock.elapsedRealtime() - start) / 1000.0);
            }
            record("track", eventName, merged);
        } catch (JSONException ex) {
            Log.e(TAG, "track " + eventName + ": " + ex);
        }
    }

    public synchronized void timeEvent(String eventName) {
        // Calling again for the same name restarts its timer.
        timeEvents.put(eventName, SystemClock.elapsedRealtime());
    }

    public synchronized void setSuperProperties(JSONObject properties) {
        try {
            // Keys already stored are overwritten and other keys are kept; keys put before a
            // failing one stay put.
            putAll(superProperties, properties);
        } catch (JSONException ex) {
            Log.e(TAG, "setSuperProperties: " + ex);
        }
    }

    public synchronized void unsetSuperProperty(String key) {
        superProperties.remove(key);
    }

    public synchronized void clearSuperProperties() {
        superProperties = new JSONObject();
    }

    /**
     * The id of a guest.
     */
    public synchronized void identify(String id) {
        distinctId = id;
    }

    /**
     * The account that later records carry.
     */
    public synchronized void login(String id) {
        accountId = id;
    }

    public synchronized void logout() {
        accountId = null;
    }

    public synchronized void user_set(JSONObject properties) {
        // The event name is null, so record leaves #event_name out.
        record("user_set", null, properties);
    }

    public synchronized void user_setOnce(JSONObject properties) {
        record("user_setOnce", null, properties);
    }

    public synchronized void user_add(JSONObject properties) {
        record("user_add", null, properties);
    }

    public synchronized void user_delete() {
        record("user_del", null, new JSONObject());
    }

    private static void putAll(JSONObject target, JSONObject source) throws JSONException {
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            target.put(key, source.get(key));
        }
    }

    private void record(String type, String eventName, JSONObject properties) {
        // The same value goes into the JSON and the time column.
        long time = System.currentTimeMillis();
        JSONObject event = new JSONObject();
        try {
            event.put("#type", type);
            // putOpt skips null, so a missing event name or a logged-out account leaves its key
            // out.
            event.putOpt("#event_name", eventName);
            event.put("#time", time);
            event.put("#distinct_id", distinctId);
            event.putOpt("#account_id", accountId);
            event.put("properties", properties);
        } catch (JSONException ex) {
            Log.e(TAG, "record " + type + ": " + ex);
            // Nothing is inserted when the JSON could not be built.
            return;
        }
        ContentValues values = new ContentValues();
        // One row holds the whole event as JSON text plus its time in milliseconds.
        values.put(e.DATA, event.toString());
        values.put(e.TIME, time);
        context.getContentResolver().insert(eventsUri, values);
    }
}
