// Stand-in for the fenrenix push SDK's entry class (com.fenrenix.push): settings kept on the device, no messages.
package com.fenrenix.push;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenrenix.push.d.ActionCallback;
import com.fenrenix.push.service.MessageCallback;
import com.fenrenix.push.service.NotifyCallback;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the fenrenix push SDK's entry class (the SDK is the maker's own, shipped
 * obfuscated, and not in this tree apart from its wire codec com.fenrenix.push.service.pb.Pb).
 * The real SDK keeps a long connection to the maker's push server and binds the alias and tags
 * there. That server is not part of this build: the stand-in keeps the app's settings, callbacks,
 * alias and tags on the device, and no message arrives.
 */
public class PushSdk {

    private static final String TAG = "PushSdk";
    /** An alias or tag action before init and setAppKey. */
    public static final int ERROR_NOT_INITIALIZED = -1;
    /** An empty alias or tag. */
    public static final int ERROR_EMPTY = -2;

    private static volatile boolean debug;
    private static volatile Application application;
    private static volatile String appKey;
    private static volatile String channel;
    private static volatile MessageCallback messageCallback;
    private static volatile NotifyCallback notifyCallback;
    private static volatile String alias;
    private static final Set<String> tags = Collections.synchronizedSet(new LinkedHashSet<String>());

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Application app) {
        application = app;
    }

    public static void setAppKey(String key, String channelName) {
        appKey = key;
        channel = channelName;
        log("appKey " + key + " channel " + channelName);
    }

    public static void setMessageCallback(Context context, MessageCallback callback) {
        messageCallback = callback;
    }

    public static void setNotifyCallback(NotifyCallback callback, boolean debugMode) {
        notifyCallback = callback;
        debug = debugMode;
    }

    /** An empty alias unbinds the device from the user it was bound to. */
    public static void setAlias(String newAlias, ActionCallback callback) {
        if (!isInitialized()) {
            fail(callback, ERROR_NOT_INITIALIZED, "not initialized");
            return;
        }
        alias = newAlias == null ? "" : newAlias;
        succeed(callback, alias);
    }

    public static void setTag(ActionCallback callback, String tag) {
        if (checkTag(callback, tag)) {
            tags.add(tag);
            succeed(callback, tag);
        }
    }

    public static void removeTag(ActionCallback callback, String tag) {
        if (checkTag(callback, tag)) {
            tags.remove(tag);
            succeed(callback, tag);
        }
    }

    private static boolean checkTag(ActionCallback callback, String tag) {
        if (!isInitialized()) {
            fail(callback, ERROR_NOT_INITIALIZED, "not initialized");
            return false;
        }
        if (TextUtils.isEmpty(tag)) {
            fail(callback, ERROR_EMPTY, "empty tag");
            return false;
        }
        return true;
    }

    private static boolean isInitialized() {
        return application != null && !TextUtils.isEmpty(appKey);
    }

    private static void succeed(ActionCallback callback, String result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    private static void fail(ActionCallback callback, int code, String msg) {
        log("fail " + code + ": " + msg);
        if (callback != null) {
            callback.onFailure(code, msg);
        }
    }

    private static void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }
}
