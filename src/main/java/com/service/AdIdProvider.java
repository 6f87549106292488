package com.service;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The id this install reports under: made once at random and kept in the app's preferences.
 */
public final class AdIdProvider {

    private static final String PREFS = "com.service.report";
    private static final String KEY_ID = "ad_id";

    private AdIdProvider() {
    }

    public static synchronized String getId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }
}
