/*
 * Adapts the push SDK to the PushService interface. init configures and starts the SDK, then
 * registers a message callback that forwards to the caller's PushCallback. setTagCallback
 * registers a notify callback that forwards to a TagCallback in the same way. Alias and tag calls
 * go straight to the SDK, and their results are only logged. The MessageReceiver is just held here
 * so that PingAnPushMessageReceiver can fetch it through PushManager.
 */
package com.garneren.lib.push.pingan;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.fenrenix.push.PushSdk;
import com.fenrenix.push.d.ActionCallback;
import com.fenrenix.push.service.MessageCallback;
import com.fenrenix.push.service.NotifyCallback;
import com.garneren.lib.push.MessageReceiver;
import com.garneren.lib.push.PushCallback;
import com.garneren.lib.push.PushService;
import com.garneren.lib.push.TagCallback;

import java.util.Map;

/**
 * PingAn push client, backed by the fenrenix push SDK.
 */
public class PingAnPushClient implements PushService {

    /**
     * Turns null or whitespace-only input into an empty string but returns any other value
     * untrimmed, so "  " becomes "" while " abc " stays " abc ".
     */
    private static String getString(String s) {
        if (s == null || s.trim().length() <= 0) {
            s = "";
        }
        return s;
    }

    private PushCallback pushCallback;
    /**
     * Reads pushCallback when a message arrives rather than capturing it, so a later init with
     * another callback takes effect; with none set it returns false.
     */
    MessageCallback messageCallback = new MessageCallback() {
        @Override
        public boolean onMessage(Context context, String title, String message, Map<String, String> extra) {
            if (pushCallback != null) {
                return pushCallback.onMessage(context, title, message, extra);
            }
            return false;
        }
    };

    @Override
    public void init(Context context, String appKey, String channel, boolean isDebug, PushCallback pushCallback) {
        // The callback is stored before the SDK is started and the message callback registered, so
        // messages delivered right after registration already find it.
        this.pushCallback = pushCallback;
        this.context = context;
        PushSdk.setDebugMode(isDebug);
        // The SDK takes an Application, so the application context is cast; a context whose
        // application context is not an Application would throw ClassCastException here.
        PushSdk.init((Application) context.getApplicationContext());
        PushSdk.setAppKey(getString(appKey), getString(channel));
        PushSdk.setMessageCallback(context, messageCallback);
    }

    MessageReceiver messageReceiver;

    @Override
    public void setMessageReceiver(MessageReceiver messageReceiver) {
        this.messageReceiver = messageReceiver;
    }

    @Override
    public MessageReceiver getMessageReceiver() {
        return this.messageReceiver;
    }

    @Override
    public void setAlias(String imei) {
        // Success or failure is only written to the log under pascPushTag and the caller gets no
        // result; setTag and removeTag below follow the same pattern.
        PushSdk.setAlias(imei, new ActionCallback() {
            @Override
            public void onSuccess(String s) {
                Log.i("pascPushTag", "pasc setAlias success: " + s);
            }

            @Override
            public void onFailure(int i, String s) {
                Log.i("pascPushTag", "pasc setAlias fail: " + s);
            }
        });
    }

    @Override
    public void setTag(String tag) {
        PushSdk.setTag(new ActionCallback() {
            @Override
            public void onSuccess(String s) {
                Log.i("pascPushTag", "pasc setTag success: " + s);
            }

            @Override
            public void onFailure(int i, String s) {
                Log.i("pascPushTag", "pasc setTag fail: " + s);
            }
        }, tag);
    }

    private TagCallback tagCallback;
    NotifyCallback notifyCallback = new NotifyCallback() {
        @Override
        public boolean onNotify(Context context, String json) {
            if (tagCallback != null) {
                return tagCallback.onNotify(context, json);
            }
            return false;
        }
    };

    @Override
    public void setTagCallback(TagCallback tagCallback, boolean isDebug) {
        this.tagCallback = tagCallback;
        PushSdk.setNotifyCallback(notifyCallback, isDebug);
    }

    @Override
    public void removeTag(String tag) {
        PushSdk.removeTag(new ActionCallback() {
            @Override
            public void onSuccess(String s) {
                Log.i("pascPushTag", "pasc removeTag success: " + s);
            }

            @Override
            public void onFailure(int i, String s) {
                Log.i("pascPushTag", "pasc removeTag fail: " + s);
            }
        }, tag);
    }

    private Context context;
}
