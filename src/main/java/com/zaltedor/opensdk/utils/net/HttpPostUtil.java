/*
 * Sends one JSON POST and parses the reply body as a JSON object. Every failure ends as a log line
 * and a null return: a bad URL, an I/O error, a status other than 200 or a body that does not
 * parse. Any connection that was opened is disconnected in finally, on success and on failure
 * alike.
 */
package com.zaltedor.opensdk.utils.net;

import android.content.Context;

import com.zaltedor.opensdk.utils.LogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpPostUtil {
    private static final String TAG = HttpPostUtil.class.getSimpleName();

    /**
     * POSTs data as JSON and returns the reply as a JSONObject; null on any failure.
     */
    public static JSONObject doHttpPostReturnJsonObjects(Context context, String url, String data) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            // Connecting and reading each wait up to 10 s, so a slow server can block the caller
            // for about 20 s; on Android this must run off the main thread.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            // A null data throws here, and the catch turns that into a null result.
            out.write(data.getBytes("UTF-8"));
            out.close();
            // Only 200 counts as success; another 2xx code such as 201 also returns null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.iT(TAG, "http " + conn.getResponseCode() + " from " + url);
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads in 4 KB chunks until end of stream, so the whole body is held in memory before
            // it is parsed.
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            // A body that is not a JSON object, such as an array or empty text, throws
            // JSONException and ends in the catch.
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            LogUtil.iT(TAG, "post to " + url + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
