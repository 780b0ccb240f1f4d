/*
 * Stand-in for Unity's UnityPlayer: Unity itself is not rebuilt. UnitySendMessage only logs, under
 * the tag "Unity", the object, method and message it is sent.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + ": " + message);
    }
}
