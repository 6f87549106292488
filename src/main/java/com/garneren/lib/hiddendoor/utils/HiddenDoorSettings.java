/*
 * Reads and writes the hidden door's debug switches. Each getter reads the stored value on every
 * call, so a change made on the switch page is visible at once. Each setter writes straight
 * through with putInGroup, and nothing is cached in this object.
 */
package com.garneren.lib.hiddendoor.utils;

import android.util.Log;

import com.garneren.lib.base.util.PreferenceUtils;

/**
 * The debug switches the hidden door's switch page edits, kept in the preferences group
 * "hidden_door": logging on/off, the lowest log level (android.util.Log priority), saving logs to
 * a file and uploading them.
 */
public class HiddenDoorSettings {

    /**
     * Every key lives in this group, apart from other preferences.
     */
    private static final String GROUP = "hidden_door";
    static final String KEY_DOOR_ENABLED = "door_enabled";
    static final String KEY_LOG_ENABLED = "log_enabled";
    static final String KEY_LOG_LEVEL = "log_level";
    static final String KEY_SAVE_ENABLED = "save_enabled";
    static final String KEY_UPLOAD_ENABLED = "upload_enabled";

    private static final HiddenDoorSettings INSTANCE = new HiddenDoorSettings();

    public static HiddenDoorSettings getInstance() {
        return INSTANCE;
    }

    private HiddenDoorSettings() {
    }

    public boolean isHiddenDoorEnabled() {
        // True when nothing has been stored.
        return get(KEY_DOOR_ENABLED, true);
    }

    public boolean isLogEnabled() {
        return get(KEY_LOG_ENABLED, true);
    }

    public int getLogLevel() {
        // Not routed through get, which handles only booleans; with nothing stored it gives
        // Log.VERBOSE, the lowest priority, so every level passes.
        return PreferenceUtils.getInstance().get(GROUP, KEY_LOG_LEVEL, Log.VERBOSE);
    }

    public boolean isSaveEnabled() {
        return get(KEY_SAVE_ENABLED, false);
    }

    public boolean isUploadEnabled() {
        return get(KEY_UPLOAD_ENABLED, false);
    }

    public void setLogEnabled(boolean enabled) {
        PreferenceUtils.getInstance().putInGroup(GROUP, KEY_LOG_ENABLED, enabled);
    }

    public void setLogLevel(int level) {
        PreferenceUtils.getInstance().putInGroup(GROUP, KEY_LOG_LEVEL, level);
    }

    public void setSaveEnabled(boolean enabled) {
        PreferenceUtils.getInstance().putInGroup(GROUP, KEY_SAVE_ENABLED, enabled);
    }

    public void setUploadEnabled(boolean enabled) {
        PreferenceUtils.getInstance().putInGroup(GROUP, KEY_UPLOAD_ENABLED, enabled);
    }

    /**
     * Shared read for the boolean switches, each with its own default.
     */
    private static boolean get(String key, boolean defaultValue) {
        return PreferenceUtils.getInstance().get(GROUP, key, defaultValue);
    }
}
