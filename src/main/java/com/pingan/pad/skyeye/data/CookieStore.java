package com.pingan.pad.skyeye.data;

import android.content.Context;

/**
 * Where the device ids are kept: under their key in the preferences file named by setting,
 * encrypted through PreferenceStore. An id of an older release sits in the app's default
 * preferences as plain text; read with current = false looks there.
 */
final class CookieStore {

    private CookieStore() {
    }

    static String read(Context context, String key, String setting, boolean current) {
        if (current) {
            return PreferenceStore.getStringInFile(context, setting, key, null);
        }
        return PreferenceStore.getDefaultPrefsString(context, key, null);
    }

    static void write(Context context, String key, String setting, String value) {
        PreferenceStore.putString(context, setting, key, value);
    }
}
