/*
 * Reads and writes strings and booleans in one private SharedPreferences file. That file comes
 * from AppConfig's application, so setApp must have been called first.
 */
package com.garneren.lib.search.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.garneren.lib.search.AppConfig;

public class PreferenceUtils {
    public static void setString(String key,String value) {
        // commit() writes to disk synchronously on the calling thread, and its success result is
        // discarded.
        getPreferences().edit().putString(key, value).commit();
    }

    public static String getString(String key,String defaultValue) {
       return getPreferences().getString(key, defaultValue);
    }

    public static void setBoolean(String key,boolean value) {
        getPreferences().edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key,boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);

    }

    private static SharedPreferences getPreferences() {
        return AppConfig.getInstance().getApp().getSharedPreferences("pasc_search_prefer", Context.MODE_PRIVATE);
    }
}
