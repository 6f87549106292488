/*
 * Holds the SDK's process-wide settings as static fields that SkyEyeAgent fills during init and
 * other classes read. setAppInfo sets appId and channelId, creates a main-thread handler, records
 * whether this is the main process and starts ConfigLoader to persist them.
 */
package com.pingan.pad.skyeye.data;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import java.util.Map;
import java.util.TreeMap;

public class SkyEyeConfig {
    public static Context appContext;

    static String appId = "";
    static String channelId = "Default";
    static String cachedDeviceId;
    static boolean dataCollectionEnabled = true;
    static boolean crashReportEnabled = true;
    static String cachedUserData;
    static boolean isDebugMode = false;

    public static boolean isMainProcess = true;
    /**
     * Delay in ms between onPause and the session-end check; 30000 by default.
     */
    static long sessionEndDelayMs = 30000;
    static String sdkSessionId;
    static boolean locationEnabled;
    public static String activityType = "STILL";
    static Location lastLocation;
    static long lastUpdateTime;
    static Handler mainHandler;
    public static boolean isBackground;
    static int sessionCount;
    static long sessionStartTime;

    static final Map<String, Object> extraParams = new TreeMap<>();
    static int reportIntervalMs = 120000;

    /**
     * Falls back to the value stored by ConfigSource when the in-memory appId is blank and a
     * context is given.
     */
    public static String getAppId(Context context) {
        if (DataHelper.isBlank(appId) && context != null) {
            appId = ConfigSource.getAppId();
        }
        return appId;
    }

    static void setStatus(int status) {
        ConfigSource.setStatus(status);
    }

    static void setAppInfo(String id, String channel) {
        if (appContext != null) {
            mainHandler = new Handler(appContext.getMainLooper());
        }
        // An id containing a dash keeps only its second part, so "abc-123-x" becomes "123". "abc-"
        // has no second part, so parts[1] throws and the id becomes null; a blank channel leaves
        // channelId unchanged.
        if (id != null && !id.trim().isEmpty() && id.contains("-")) {
            try {
                String[] parts = id.split("-");
                id = parts[1];
            } catch (Throwable ignored) {
                id = null;
            }
        }
        appId = id;
        if (channel != null && !channel.trim().isEmpty()) {
            channelId = channel;
        }
        isMainProcess = ProcessHelper.isMainProcess(appContext);
        DataHelper.execute(new ConfigLoader());
    }

    static boolean isEnabled() {
        return ConfigSource.isEnabled();
    }
}
