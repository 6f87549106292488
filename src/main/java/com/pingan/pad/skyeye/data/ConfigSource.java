package com.pingan.pad.skyeye.data;

import android.content.Context;

/**
 * The SDK's state that outlives the process, kept through PreferenceStore (values encrypted) in
 * one preferences file. Without an application context (before init) every read gives its
 * default and writes are dropped.
 * <p>
 * The server's answers feed it: an upload's reply sets up_to_where (read back as the send mode),
 * https (the status: 1 sends over https) and next_time (minutes between collections); the time of
 * the last result is the last report time.
 */
final class ConfigSource {

    private static final String FILE = "skyeye_config";

    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final String KEY_SESSION_COUNT = "session_count";
    private static final String KEY_SESSION_ID = "session_id";
    private static final String KEY_INIT_FLAGS = "init_flags";
    private static final String KEY_MARKERS = "markers";
    private static final String KEY_QUIT_STATE = "quit_state";
    private static final String KEY_FIRST_LAUNCH_TIME = "first_launch_time";
    private static final String KEY_LAST_ACTIVE_TIME = "last_active_time";
    private static final String KEY_LAST_RESULT_TIME = "last_result_time";
    private static final String KEY_COLLECT_INTERVAL = "collect_interval";
    private static final String KEY_NEXT_CONFIG_TIME = "next_config_time";
    private static final String KEY_UP_TO_WHERE = "up_to_where";
    private static final String KEY_STATUS = "status";
    private static final String KEY_CONFIG = "config";

    private static Context context() {
        return SkyEyeConfig.appContext;
    }

    private static String getString(String key, String def) {
        return PreferenceStore.getStringInFile(context(), FILE, key, def);
    }

    private static void putString(String key, String value) {
        PreferenceStore.putString(context(), FILE, key, value);
    }

    static String getAppId() {
        return getString(KEY_APP_ID, null);
    }

    static void saveAppId(String appId) {
        putString(KEY_APP_ID, appId);
    }

    static void saveChannelId(String channelId) {
        putString(KEY_CHANNEL_ID, channelId);
    }

    static int getSessionCount() {
        return PreferenceStore.getInt(context(), FILE, KEY_SESSION_COUNT, 0);
    }

    static String getSessionId() {
        return getString(KEY_SESSION_ID, null);
    }

    static String getInitFlags() {
        return getString(KEY_INIT_FLAGS, null);
    }

    static void setInitFlags(String flags) {
        putString(KEY_INIT_FLAGS, flags);
    }

    /** "" until a marker is set, so the first one is added. */
    static String getMarkers() {
        return getString(KEY_MARKERS, "");
    }

    static void setMarkers(String markers) {
        putString(KEY_MARKERS, markers);
    }

    /** "0" in the foreground, "1" paused, "2" the session was closed while in the background. */
    static String getQuitState() {
        return getString(KEY_QUIT_STATE, "0");
    }

    static void setQuitState(String state) {
        putString(KEY_QUIT_STATE, state);
    }

    static long getFirstLaunchTime() {
        return PreferenceStore.getLong(context(), FILE, KEY_FIRST_LAUNCH_TIME, 0L);
    }

    static void setFirstLaunchTime(long time) {
        PreferenceStore.putLong(context(), FILE, KEY_FIRST_LAUNCH_TIME, time);
    }

    static void setLastActiveTime(long time) {
        PreferenceStore.putLong(context(), FILE, KEY_LAST_ACTIVE_TIME, time);
    }

    static long getLastReportTime() {
        return PreferenceStore.getLong(context(), FILE, KEY_LAST_RESULT_TIME, 0L);
    }

    static void setLastResultTime(long time) {
        PreferenceStore.putLong(context(), FILE, KEY_LAST_RESULT_TIME, time);
    }

    /** Minutes between collections as the server last set them (next_time); 0 when none. */
    static int getCollectInterval() {
        return PreferenceStore.getInt(context(), FILE, KEY_COLLECT_INTERVAL, 0);
    }

    static void setNextTime(int minutes) {
        PreferenceStore.putInt(context(), FILE, KEY_COLLECT_INTERVAL, minutes);
    }

    static void setNextConfigTime(int minutes) {
        PreferenceStore.putInt(context(), FILE, KEY_NEXT_CONFIG_TIME, minutes);
    }

    static String getSendMode() {
        return String.valueOf(PreferenceStore.getInt(context(), FILE, KEY_UP_TO_WHERE, 0));
    }

    static void setUpToWhere(int upToWhere) {
        PreferenceStore.putInt(context(), FILE, KEY_UP_TO_WHERE, upToWhere);
    }

    static boolean isEnabled() {
        return PreferenceStore.getInt(context(), FILE, KEY_STATUS, 0) == 1;
    }

    static void setStatus(int status) {
        PreferenceStore.putInt(context(), FILE, KEY_STATUS, status);
    }

    /** The stored encoded settings that DataHelper.loadConfig decodes; null when none is stored. */
    static String read() {
        return getString(KEY_CONFIG, null);
    }
}
