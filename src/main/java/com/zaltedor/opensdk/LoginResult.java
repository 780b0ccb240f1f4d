/*
 * Immutable pair of a user id and a token. toJson gives the string that YXSDK.onLoginResult passes
 * to the game.
 */
package com.zaltedor.opensdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a login yields: the user id and the session token.
 */
public class LoginResult {
    private final String userId;
    private final String token;

    public LoginResult(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
