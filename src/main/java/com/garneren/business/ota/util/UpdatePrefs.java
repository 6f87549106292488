/*
 * Stores and reads boolean and string values in a private shared-preferences file named
 * update_preference. The file is looked up again from the application held by AppProxy on every
 * call, so nothing is cached here.
 */
package com.garneren.business.ota.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.garneren.lib.base.AppProxy;

public class UpdatePrefs {

    private static SharedPreferences getPreferences() {
        return AppProxy.getInstance().getApplication()
                .getSharedPreferences("update_preference", Context.MODE_PRIVATE);
    }

    public static void setBoolean(String key, boolean value) {
        // commit() writes to disk synchronously before returning, so the caller's thread waits for
        // the write, unlike apply().
        getPreferences().edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void setString(String key, String value) {
        getPreferences().edit().putString(key, value).commit();
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }
}
