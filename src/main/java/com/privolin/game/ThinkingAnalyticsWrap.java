/*
 * Forwards analytics calls from game code to the shared ThinkingAnalyticsSDK instance through
 * static methods. init must run first, because it stores the context in pContext and every other
 * method passes pContext to sharedInstance; before init they pass null. Methods taking jsonStr
 * parse it into a JSONObject and reach the SDK only if parsing succeeds. All methods except
 * timeEvent log their arguments under TAG first.
 */
package com.privolin.game;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dranonix.analyselibrary.ThinkingAnalyticsSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalyticsWrap {
    public final static String TAG = "qtz_q5_tga";
    /**
     * Holds the application context rather than the activity, so this static reference does not
     * keep an activity alive; it is null until init runs.
     */
    private static Context pContext;

    public static void clearSuperProperties() {
        Log.d(TAG, "clearSuperProperties");
        ThinkingAnalyticsSDK instance = ThinkingAnalyticsSDK.sharedInstance(pContext);
        instance.clearSuperProperties();
    }

    public static void init(Activity activity) {
        Log.d(TAG, "init");
        pContext = activity.getApplicationContext();
    }

    public static void login(String id, boolean isGuest) {
        Log.d(TAG, "login id: " + id + ", isGuest: " + isGuest);
        // The flag picks the SDK call for the same id: for example, login("42", true) calls
        // identify("42"), while login("42", false) calls login("42").
        if (isGuest) {
            ThinkingAnalyticsSDK.sharedInstance(pContext).identify(id);
        } else {
            ThinkingAnalyticsSDK.sharedInstance(pContext).login(id);
        }
    }

    public static void logout() {
        Log.d(TAG, "logout");
        ThinkingAnalyticsSDK.sharedInstance(pContext).logout();
    }

    public static void setSuperProperties(String jsonStr) {
        Log.d(TAG, "setSuperProperties jsonStr: " + jsonStr);
        JSONObject properties = null;
        try {
            // A malformed string throws JSONException here, so the SDK call below is skipped and
            // only the stack trace is printed; track and the user_ methods follow the same
            // pattern.
            properties = new JSONObject(jsonStr);
            ThinkingAnalyticsSDK.sharedInstance(pContext).setSuperProperties(properties);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void timeEvent(String eventName) {
        // Unlike the other methods, this one logs nothing before forwarding.
        ThinkingAnalyticsSDK.sharedInstance(pContext).timeEvent(eventName);
    }

    public static void track(String eventName, String jsonStr) {
        Log.d(TAG, "track eventName: " + eventName + ", jsonStr: " + jsonStr);
        JSONObject properties = null;
        try {
            // The properties must be a JSON object string; "{}" still reaches track with an empty
            // object, while an array or plain text is rejected by the parser.
            properties = new JSONObject(jsonStr);
            ThinkingAnalyticsSDK.sharedInstance(pContext).track(eventName, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void unsetSuperProperty(String key) {
        Log.d(TAG, "setSuperProperties key: " + key);
        ThinkingAnalyticsSDK.sharedInstance(pContext).unsetSuperProperty(key);
    }

    public static void userAdd(String jsonStr) {
        Log.d(TAG, "userAdd jsonStr: " + jsonStr);
        JSONObject properties = null;
        try {
            properties = new JSONObject(jsonStr);
            ThinkingAnalyticsSDK.sharedInstance(pContext).user_add(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void userDelete() {
        Log.d(TAG, "userDelete");
        ThinkingAnalyticsSDK.sharedInstance(pContext).user_delete();
    }

    public static void userSet(String jsonStr) {
        Log.d(TAG, "UserSet jsonStr: " + jsonStr);
        JSONObject properties = null;
        try {
            properties = new JSONObject(jsonStr);
            ThinkingAnalyticsSDK.sharedInstance(pContext).user_set(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like userSet, but forwards the parsed object to user_setOnce.
     */
    public static void userSetOnce(String jsonStr) {
        Log.d(TAG, "userSetOnce jsonStr: " + jsonStr);
        JSONObject properties = null;
        try {
            properties = new JSONObject(jsonStr);
            ThinkingAnalyticsSDK.sharedInstance(pContext).user_setOnce(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
