/*
 * Form-style URL encoding of a value in UTF-8, with null mapped to an empty string.
 */
package com.zaltedor.opensdk.utils.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Utils {

    /**
     * UTF-8 URL encoding; null encodes as empty.
     */
    public static String toURLEncoded(String value) {
        if (value == null) {
            return "";
        }
        try {
            // URLEncoder turns a space into + rather than %20, e.g. a b becomes a+b.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
