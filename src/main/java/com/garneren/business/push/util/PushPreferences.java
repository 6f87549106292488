/*
 * Static accessors for strings and booleans in the app's private "push_preference"
 * SharedPreferences file, fetched through AppProxy's application on each call. Writes use
 * commit(), which blocks until the value is saved.
 */
package com.garneren.business.push.util;

import android.app.Activity;
import android.content.SharedPreferences;

import com.garneren.lib.base.AppProxy;

public class PushPreferences {

    public static void setString(String key, String value) {
        getPreferences().edit().putString(key, value).commit();
    }

    public static String getString(String key, String def) {
        return getPreferences().getString(key, def);
    }

    public static void setBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean def) {
        return getPreferences().getBoolean(key, def);
    }

    private static SharedPreferences getPreferences() {
        return AppProxy.getInstance().getApplication().getSharedPreferences("push_preference", Activity.MODE_PRIVATE);

    }
}
