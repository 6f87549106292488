/*
 * Receives SDK calls for init, page, pause and resume, custom, location and error events. Each
 * call wraps its fields in an EventPayload tagged with an apiType and posts it as message 102 to
 * the handler from HandlerHolder. Session timing runs on a dedicated HandlerThread whose
 * SessionHandler handles messages 1, 2 and 3 posted here. onPause and onResume share a quit state
 * kept in ConfigSource: "1" after a pause, "2" once the session has ended, and "0" after a resume.
 * That state decides when a session ends and when a new session event is sent.
 */
package com.pingan.pad.skyeye.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class SkyEyeAgent {
    /**
     * Set at the start of init and reset on every failure path, so it is true only while init runs
     * or after it succeeded.
     */
    static volatile boolean isInitialized;
    /**
     * Starts true; onResume clears it, and SessionHandler message 1 sets it again one second after
     * onPause. trackLocation reports nothing while it is true.
     */
    static volatile boolean isInBackground = true;
    static volatile boolean pageEventSent;
    /**
     * Set by onResume with hasSession or by onPageEnd with flag true; the next onPageStart
     * consumes it and sends no event.
     */
    private static boolean skipNextPageStart;

    private static final HandlerThread pauseThread;
    /**
     * Bound to pauseThread's looper, so messages 1, 2 and 3 are handled off the caller's thread.
     */
    static Handler handler;

    /**
     * Carries one event's fields; every payload built here gets an apiType and an occurTime before
     * being posted as message 102.
     */
    static class EventPayload {
        HashMap<String, Object> params = new HashMap<>();
    }

    static {
        // The thread is started before getLooper is called, so the SessionHandler has a running
        // looper from class load on.
        pauseThread = new HandlerThread("SkyEyePauseEventThread");
        pauseThread.start();
        handler = new SessionHandler(pauseThread.getLooper());
    }

    static String getDeviceId(Context context) {
        if (context != null) {
            return DeviceIdentifier.getDeviceId(context);
        }
        DebugLog.error("调用getDeviceId(Context context)时，参数context不能为空");
        return null;
    }

    /**
     * Starts the heartbeat; SessionHandler reposts message 3 every 2000 ms until
     * removeSessionMessages removes it.
     */
    static void scheduleHeartbeat() {
        handler.sendEmptyMessageDelayed(3, 2000);
    }

    /**
     * Posts an apiType 1 payload after delay ms: init uses 3000 ms, and onResume uses 1000 ms when
     * the previous session has ended.
     */
    private static void sendDelayedSessionEvent(int delay) {
        EventPayload payload = new EventPayload();
        payload.params.put("apiType", 1);
        payload.params.put("occurTime", String.valueOf(System.currentTimeMillis()));
        Message msg = Message.obtain();
        msg.what = 102;
        msg.obj = payload;
        HandlerHolder.getHandler().sendMessageDelayed(msg, delay);
    }

    /**
     * Runs only in the foreground and forwards the coordinates to onEvent under a fixed event id
     * and label.
     */
    public static void trackLocation(Context context, double longitude, double latitude, long timestamp) {
        if (!isInBackground) {
            Map<String, Object> mapParams = new HashMap<>(4);
            mapParams.put("longitude", longitude);
            mapParams.put("latitude", latitude);
            mapParams.put("actiontime", timestamp);
            mapParams.put("isBackground", !SkyEyeConfig.isBackground);
            onEvent(context, "$BindEvent$Location$LBS", "$BindEvent", mapParams);
        }
    }

    /**
     * A null errorInfo is dropped silently, and any Throwable from init or posting is swallowed.
     */
    static void onError(Context context, String errorInfo) {
        if (context == null) {
            DebugLog.error("onError failed Context is null");
            return;
        }
        if (errorInfo == null) return;
        try {
            if (!isInitialized) init(context, null, null);
            EventPayload payload = new EventPayload();
            payload.params.put("apiType", 5);
            payload.params.put("occurTime", String.valueOf(System.currentTimeMillis()));
            payload.params.put("throwable", errorInfo);
            Message.obtain(HandlerHolder.getHandler(), 102, payload).sendToTarget();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Channel precedence runs argument, then meta-data, then ChannelConfig.json, then "Default"
     * when still blank. For example, argument "a", meta-data "b" and file value "c" end as "c". A
     * blank appId or a missing INTERNET permission stops init before setAppInfo.
     */
    static void init(Context context, String appId, String channelId) {
        if (isInitialized) return;

        // Set before any work so a nested or repeated call returns at the check above; each
        // failure below resets it so a later call can retry.
        isInitialized = true;

        if (context == null) {
            DebugLog.info("Init failed Context is null");
            isInitialized = false;
            return;
        }

        DebugLog.info("1.5.1");
        long startTime = System.currentTimeMillis();
        DebugLog.info("Init Begin at: " + startTime);

        SkyEyeConfig.appContext = context.getApplicationContext();
        DataHelper.channelId = "SkyEyeLog";
        String str = ConfigSource.getInitFlags();
        if (str == null || !str.contains(">?\u0012")) {
            ConfigSource.setInitFlags(">?\u0012");
        }

        DataHelper.executeAsync(new DeviceIdLogger(context));

        try {
            // Meta-data keys are matched ignoring case, and a non-blank meta-data value replaces
            // the argument.
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;

            String metaAppId = getMetaValue(bundle, ProviderAuthority.appIdKey);
            String metaChannelId = getMetaValue(bundle, ProviderAuthority.channelIdKey);

            if (!DataHelper.isBlank(metaAppId)) {
                appId = metaAppId;
            }
            if (!DataHelper.isBlank(metaChannelId)) {
                channelId = metaChannelId;
            }

            String fileChannelId = DataHelper.readChannelId(context, "ChannelConfig.json");
            if (!DataHelper.isBlank(fileChannelId)) {
                channelId = fileChannelId;
            }

            if (DataHelper.isBlank(channelId)) {
                channelId = "Default";
            }

            if (DataHelper.isBlank(appId)) {
                isInitialized = false;
                DebugLog.error("[SDKInit] AppId is null");
                return;
            }

            if (!DataHelper.hasPermission(context, "android.permission.INTERNET")) {
                isInitialized = false;
                DebugLog.error("[SDKInit] Permission \"android.permission.INTERNET\" is needed.");
                return;
            }

            SkyEyeConfig.setAppInfo(appId, channelId);
        } catch (Throwable t) {
            isInitialized = false;
            DebugLog.logThrowable("[SDKInit] Failed to initialize!", t);
            return;
        }

        try {
            XorCipher.init();
            checkSessionExpiry();
            sendDelayedSessionEvent(3000);
            String sdkInfo = "Analytics SDK Initializing..." + "\n\tSDK_VERSION is: Android+SkyEye+V1.5.1"
                    + "\n\tApp ID is: " + SkyEyeConfig.appId + "\n\tApp Channel is: "
                    + SkyEyeConfig.channelId + "\n\tis Main Process: "
                    + SkyEyeConfig.isMainProcess;
            DebugLog.info(sdkInfo);
            SkyEyeLogWriter.writeLogAsync(SkyEyeConfig.appContext,
                    String.format("%s %s", SkyEyeLogWriter.formatMillis(System.currentTimeMillis()), sdkInfo));
        } catch (Throwable err) {
            isInitialized = false;
            DebugLog.logThrowable("[SDKInit] Failed to initialize!", err);
        }

        long endTime = System.currentTimeMillis();
        DebugLog.info("Init End at: " + endTime);
        DebugLog.info("Init duration: " + (endTime - startTime));
    }

    /**
     * Returns without an event when skipNextPageStart was set, clearing it so only one start is
     * skipped.
     */
    static void onPageStart(Context context, String pageName, Map<String, Object> paramMap) {
        if (context == null) {
            DebugLog.error("onPageStart failed Context is null");
            return;
        }
        if (skipNextPageStart) {
            skipNextPageStart = false;
            return;
        }
        sendPageEvent(context, pageName, paramMap, 6);
    }

    /**
     * Initialises lazily and posts only if init succeeded; a null pageName becomes an empty
     * string, and exceptions are swallowed.
     */
    private static void sendPageEvent(Context context, String pageName, Map<String, Object> paramMap, int apiType) {
        if (context == null) {
            DebugLog.error("onPageEvent failed Context is null");
            return;
        }

        if (!isInitialized) {
            init(context, null, null);
        }
        try {
            if (isInitialized) {
                EventPayload payload = new EventPayload();
                payload.params.put("apiType", apiType);
                payload.params.put("occurTime", String.valueOf(System.currentTimeMillis()));
                payload.params.put("pageName", pageName == null ? "" : DataHelper.truncate(pageName));
                payload.params.put("map", paramMap);
                Message.obtain(HandlerHolder.getHandler(), 102, payload).sendToTarget();
                pageEventSent = true;
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * With flag true no event is sent and the following onPageStart is skipped; otherwise an
     * apiType 7 page event is posted.
     */
    static void onPageEnd(Context context, String pageName, Map<String, Object> paramMap, boolean flag) {
        if (context == null) {
            DebugLog.error("onPageEnd failed Context is null");
            return;
        }
        String logMsg = "onPageEnd being called! pageName: " + pageName;
        DebugLog.info(logMsg);
        if (flag) {
            skipNextPageStart = true;
        } else {
            sendPageEvent(context, pageName, paramMap, 7);
        }
    }

    /**
     * Sets the quit state to "1" first, so a later message 2 ends the session unless onResume
     * changes the state before it fires.
     */
    static void onPause(Context context, String pageName, boolean fromApi) {
        if (context == null) {
            DebugLog.error("onPause failed Context is null");
            return;
        }
        ConfigSource.setQuitState("1");
        try {
            String logMsg = "onPause being called! pageName: " + pageName + ", FromAPI: " + fromApi;
            DebugLog.info(logMsg);
            EventPayload payload = new EventPayload();
            payload.params.put("apiType", fromApi ? 7 : 3);
            payload.params.put("occurTime", String.valueOf(System.currentTimeMillis()));
            payload.params.put("pageName", pageName);
            Message.obtain(HandlerHolder.getHandler(), 102, payload).sendToTarget();
        } catch (Throwable t) {
            if (SkyeyeApi.pageTrackingEnabled) {
                t.printStackTrace();
            }
        }

        // Clears earlier timers and the heartbeat, then schedules message 1 after one second and
        // message 2 after sessionEndDelayMs. With the default 30000 ms, a resume 10 s later
        // removes message 2 and the session continues. A resume after 40 s finds the state "2" and
        // sends a new session event.
        removeSessionMessages();
        handler.sendEmptyMessageDelayed(1, 1000);
        handler.sendEmptyMessageDelayed(2, SkyEyeConfig.sessionEndDelayMs);
    }

    /**
     * Initialises lazily, marks the app as foreground and cancels pending session timers; with
     * hasSession it sends no resume event.
     */
    static void onResume(Context context, String pageName, boolean fromApi, boolean hasSession) {
        if (context == null) {
            DebugLog.error("onResume failed Context is null");
            return;
        }

        if (!isInitialized) {
            init(context, null, null);
        }
        isInBackground = false;

        if ("2".equals(ConfigSource.getQuitState())) {
            sendDelayedSessionEvent(1000);
        }
        // Removing the pending message 2 keeps a quick pause and resume inside one session, and
        // the state "0" makes endSessionIfQuitting do nothing until the next onPause.
        removeSessionMessages();
        ConfigSource.setQuitState("0");

        if (hasSession) {
            skipNextPageStart = true;
            return;
        }

        try {
            String logMsg = "onResume being called! pageName: " + pageName + ", FromAPI: " + fromApi;
            DebugLog.info(logMsg);
            EventPayload payload = new EventPayload();
            payload.params.put("apiType", fromApi ? 6 : 2);
            payload.params.put("occurTime", System.currentTimeMillis());
            payload.params.put("pageName", pageName);
            Message.obtain(HandlerHolder.getHandler(), 102, payload).sendToTarget();
        } catch (Throwable t) {
            if (SkyeyeApi.pageTrackingEnabled) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Returns the value of the first key that matches ignoring case, converted with String.valueOf
     * so non-string values come back as text. Returns null when the bundle is null or no key
     * matches.
     */
    private static String getMetaValue(Bundle bundle, String key) {
        if (bundle != null) {
            for (String k : bundle.keySet()) {
                if (k.equalsIgnoreCase(key)) {
                    return String.valueOf(bundle.get(k));
                }
            }
        }
        return null;
    }

    /**
     * Logs an error and posts nothing when eventId is empty or context is null. Otherwise it
     * initialises lazily, truncates id and label and posts an apiType 4 payload. Exceptions are
     * printed only when SkyeyeApi.pageTrackingEnabled is set.
     */
    public static void onEvent(Context context, String eventId, String eventLabel, Map<String, Object> params) {
        String logMsg;
        if (TextUtils.isEmpty(eventId)) {
            logMsg = "埋点 eventId=\"\"或eventId=null，onEvent事件埋点无效";
        } else if (context == null) {
            logMsg = "onEvent failed Context is null";
        } else {
            if (!isInitialized) init(context, null, null);
            try {
                String paramsMsg = "onEvent being called! eventId: " + eventId + ", eventLabel: " + eventLabel + ", eventMap: " + (params == null ? "null" : "mapSize: " + params.size());
                DebugLog.info(paramsMsg);

                EventPayload payload = new EventPayload();
                payload.params.put("apiType", 4);
                payload.params.put("event_id", DataHelper.truncate(eventId));
                payload.params.put("eventLabel", eventLabel != null ? DataHelper.truncate(eventLabel) : null);
                payload.params.put("map", params);
                payload.params.put("occurTime", String.valueOf(System.currentTimeMillis()));
                Message.obtain(HandlerHolder.getHandler(), 102, payload).sendToTarget();
            } catch (Throwable t) {
                if (SkyeyeApi.pageTrackingEnabled) {
                    t.printStackTrace();
                }
            }
            return;
        }
        DebugLog.error(logMsg);
    }

    private static void removeSessionMessages() {
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeMessages(3);
    }

    /**
     * Runs from SessionHandler message 2. Only while the quit state is still "1" does it cancel
     * message 104, post an apiType 3 payload flagged sessionEnd and set the state to "2" for
     * onResume to check.
     */
    static void endSessionIfQuitting() {
        try {
            DebugLog.info(new String[]{"app is into background, session will over after being waited for " + String.valueOf(SkyEyeConfig.sessionEndDelayMs / 1000L) + " sec, now isAppQuiting = " + ConfigSource.getQuitState()});
            if ("1".equals(ConfigSource.getQuitState())) {
                HandlerHolder.getHandler().removeMessages(104);
                EventPayload payload = new EventPayload();
                payload.params.put("apiType", 3);
                payload.params.put("occurTime", String.valueOf(System.currentTimeMillis()));
                payload.params.put("sessionEnd", 1);
                Message.obtain(HandlerHolder.getHandler(), 102, payload).sendToTarget();
                ConfigSource.setQuitState("2");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Records the current time when the stored first launch time is 0. Later, once more than
     * 86,400,000 ms (24 hours) have passed since then, it sets DataHelper.testMode.
     */
    private static void checkSessionExpiry() {
        if (ConfigSource.getFirstLaunchTime() == 0) {
            ConfigSource.setFirstLaunchTime(System.currentTimeMillis());
        } else if (System.currentTimeMillis() - ConfigSource.getFirstLaunchTime() > 86400000) {
            DataHelper.testMode = true;
        }
    }

    static class SessionFactory {
        /**
         * Returns the SessionRecordStore singleton for type 1 and null for any other type.
         */
        static RecordStore forType(int sessionType) {
            if (sessionType == 1) {
                return SessionRecordStore.getInstance();
            }
            return null;
        }
    }
}
