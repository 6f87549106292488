/*
 * Null-safe typed reads of values from a JSONObject, colour parsing, and splitting a URL's query
 * into decoded parameters. Every typed getter first asks absent whether the object, the key or the
 * value is missing, and returns the caller's default if so. Only after that does it hand off to
 * the matching org.json opt method, so a value of the wrong type also falls back to the default.
 * getColor and parseMap build on getString and decode.
 */
package com.garneren.lib.widget.tangram.util;

import android.graphics.Color;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Null-safe reads from a cell's JSON: a null object, a missing key or a JSON null give the
 * default.
 */
public class JsonUtil {

    private JsonUtil() {
    }

    /**
     * A key mapped to JSONObject.NULL counts as absent here, so {"a":null} gives the default
     * rather than the text "null".
     */
    private static boolean absent(JSONObject json, String key) {
        return json == null || key == null || !json.has(key) || json.isNull(key);
    }

    public static String getString(JSONObject json, String key) {
        return getString(json, key, null);
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        if (absent(json, key)) {
            return defaultValue;
        }
        // optString turns a non-string value into text, so {"n":5} read as a string gives "5".
        return json.optString(key, defaultValue);
    }

    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        if (absent(json, key)) {
            return defaultValue;
        }
        return json.optBoolean(key, defaultValue);
    }

    public static int getInt(JSONObject json, String key) {
        // A missing or unreadable int gives 0, the same as a stored 0, so callers cannot tell the
        // two apart.
        return optInt(json, key, 0);
    }

    public static int optInt(JSONObject json, String key, int defaultValue) {
        if (absent(json, key)) {
            return defaultValue;
        }
        return json.optInt(key, defaultValue);
    }

    public static float getFloat(JSONObject json, String key, float defaultValue) {
        // Reads a double and narrows it, so precision beyond float is lost (0.1 comes back as
        // 0.1f).
        return (float) getDouble(json, key, defaultValue);
    }

    public static double getDouble(JSONObject json, String key, double defaultValue) {
        if (absent(json, key)) {
            return defaultValue;
        }
        return json.optDouble(key, defaultValue);
    }

    /**
     * The value is a colour string such as "#333333"; anything unparsable gives the default.
     */
    public static int getColor(JSONObject json, String key, int defaultValue) {
        String value = getString(json, key);
        // Both a missing value and "" give the default without trying to parse.
        if (value == null || value.isEmpty()) {
            return defaultValue;
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    /**
     * The query parameters of a URL, decoded ("a://b?appTitle=%E5%8A%9E&x=1" gives appTitle and
     * x). A URL without a query gives an empty map.
     */
    public static Map<String, String> parseMap(String url) {
        Map<String, String> map = new HashMap<>();
        if (url == null) {
            return map;
        }
        // Only the part after the first '?' is read, so a second '?' stays inside a value.
        int start = url.indexOf('?');
        if (start < 0) {
            return map;
        }
        String query = url.substring(start + 1);
        // A '#' fragment is cut off before splitting, so "a?x=1#top" gives x=1.
        int fragment = query.indexOf('#');
        if (fragment >= 0) {
            query = query.substring(0, fragment);
        }
        // Empty pieces from "&&" or a trailing '&' are skipped; a repeated name keeps its last
        // value, since put overwrites.
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            // A pair without '=' is kept with an empty value: "a?flag" gives flag="".
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(name), decode(value));
        }
        return map;
    }

    private static String decode(String text) {
        try {
            // '+' decodes to a space; a malformed escape such as "%G1" makes URLDecoder throw, and
            // the raw text is kept.
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
