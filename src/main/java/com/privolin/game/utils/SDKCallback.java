/*
 * Sends SDK events to Unity as JSON strings through UnityPlayer.UnitySendMessage, over two
 * channels that each name a target object and method. Both channels start with the same object but
 * different methods, and the setters can redirect either one. Each message has the form
 * {"event":…,"code":…,"message":…}.
 */
package com.privolin.game.utils;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKCallback {
    private static final String TAG = "Q5MainActivity";

    /**
     * Target object and method for the QOther channel, used for permission results and similar
     * events.
     */
    private static String objectNameOfQOther = "GameManager";
    private static String methodNameOfQOther = "OnQOtherCallback";

    private static String objectNameOfQSDK = "GameManager";
    private static String methodNameOfQSDK = "OnQSdkCallback";

    /**
     * Passing null for either argument stops all sends on this channel, because of the null check
     * in unityCallback4QOther.
     */
    public static void SetObjectAndMethodName4QOther(String name,String method) {
        SDKCallback.objectNameOfQOther = name;
        SDKCallback.methodNameOfQOther = method;
    }

    /**
     * Same as the QOther setter but for the QSDK channel.
     */
    public static void SetObjectName(String name,String method) {
        SDKCallback.objectNameOfQSDK = name;
        SDKCallback.methodNameOfQSDK = method;
    }

    /**
     * Example: onGrantedAll sends {"event":1001,"code":0,"message":"permissions are all granted"}
     * to GameManager.OnQOtherCallback by default.
     */
    public static void unityCallback4QOther(int event, int code, String message) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("event", event);
            jsonObject.put("code", code);
            jsonObject.put("message", message);
            if (objectNameOfQOther != null && methodNameOfQOther != null) {
                Log.d(TAG, "OnQOtherCallback json is: "+jsonObject.toString()+" ObjectName: "+objectNameOfQOther+" methodName: "+methodNameOfQOther);
                UnityPlayer.UnitySendMessage(objectNameOfQOther, methodNameOfQOther, jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as unityCallback4QOther, but sent to the QSDK target.
     */
    public static void unityCallback4QSDK(int event, int code, String message) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("event", event);
            jsonObject.put("code", code);
            jsonObject.put("message", message);
            if (objectNameOfQSDK != null && methodNameOfQSDK != null) {
                Log.d(TAG, "OnQSDkCallback json is: "+jsonObject.toString()+" ObjectName: "+objectNameOfQSDK+" methodName: "+methodNameOfQSDK);
                UnityPlayer.UnitySendMessage(objectNameOfQSDK, methodNameOfQSDK, jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
};
