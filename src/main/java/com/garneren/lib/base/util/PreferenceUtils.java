package com.garneren.lib.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.garneren.lib.base.AppProxy;

/**
 * The app's key-value store over SharedPreferences: a group is the name of a preferences file,
 * and calls without a group use the default one. A value keeps the type it was put with; get
 * reads it with the type of the default value.
 */
public class PreferenceUtils {

    private static final String DEFAULT_GROUP = "common_preferences";

    private static final PreferenceUtils INSTANCE = new PreferenceUtils();

    public static PreferenceUtils getInstance() {
        return INSTANCE;
    }

    private PreferenceUtils() {
    }

    public <T> T get(String key, T defaultValue) {
        return get(DEFAULT_GROUP, key, defaultValue);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String group, String key, T defaultValue) {
        SharedPreferences preferences = preferences(group);
        Object value;
        if (defaultValue instanceof Boolean) {
            value = preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = preferences.getFloat(key, (Float) defaultValue);
        } else {
            value = preferences.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
        }
        return (T) value;
    }

    public void put(String key, Object value) {
        putInGroup(DEFAULT_GROUP, key, value);
    }

    /**
     * Booleans, ints, longs and floats keep their type; anything else is stored as its string, and
     * null removes the key.
     */
    public void putInGroup(String group, String key, Object value) {
        SharedPreferences.Editor editor = preferences(group).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    private SharedPreferences preferences(String group) {
        return AppProxy.getInstance().getContext().getSharedPreferences(group, Context.MODE_PRIVATE);
    }
}
