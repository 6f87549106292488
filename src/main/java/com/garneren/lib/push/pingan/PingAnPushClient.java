package com.garneren.lib.push.pingan;

import android.app.Application;
import android.content.Context;
import android.util.Log;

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
     * Turns null or blank into "" and returns other values untrimmed, e.g. "  " becomes "" but " k
     * " stays " k ".
     */
    private static String getString(String s) {
        if (s == null || s.trim().length() <= 0) {
            s = "";
        }
        return s;
    }

    private PushCallback pushCallback;
    /**
     * Forwards SDK messages to the PushCallback given to init and passes its boolean result back;
     * returns false while none is set.
     */
    com.fenrenix.push.service.b messageCallback = new com.fenrenix.push.service.b() {
        @Override
        public boolean a(Context context, String title, String message, Map<String, String> extra) {
            if (pushCallback != null) {
                return pushCallback.onMessage(context, title, message, extra);
            }
            return false;
        }
    };

    @Override
    public void init(Context context, String appKey, String channel, boolean isDebug, PushCallback pushCallback) {
        // Stored before the SDK calls below so messageCallback already forwards to it.
        this.pushCallback = pushCallback;
        this.context = context;
        com.fenrenix.push.a_2.setDebugMode(isDebug);
        // The cast requires the application context to be an Application instance.
        com.fenrenix.push.a_2.c((Application) context.getApplicationContext());
        // Null or blank key and channel are passed on as empty strings.
        com.fenrenix.push.a_2.I(getString(appKey), getString(channel));
        com.fenrenix.push.a_2.a(context, messageCallback);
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
        // The outcome is only logged under pascPushTag; callers get no success or failure signal.
        com.fenrenix.push.a_2.a(imei, new com.fenrenix.push.d.a_2() {
            @Override
            public void cB(String s) {
                Log.i("pascPushTag", "pasc setAlias success: " + s);
            }

            @Override
            public void f(int i, String s) {
                Log.i("pascPushTag", "pasc setAlias fail: " + s);
            }
        });
    }

    @Override
    public void setTag(String tag) {
        // As with setAlias, the outcome is only logged.
        com.fenrenix.push.a_2.a(new com.fenrenix.push.d.a_2() {
            @Override
            public void cB(String s) {
                Log.i("pascPushTag", "pasc setTag success: " + s);
            }

            @Override
            public void f(int i, String s) {
                Log.i("pascPushTag", "pasc setTag fail: " + s);
            }
        }, tag);
    }

    private TagCallback tagCallback;
    /**
     * Forwards notify JSON to tagCallback; returns false while none is set.
     */
    com.fenrenix.push.service.a_2 notifyCallback = new com.fenrenix.push.service.a_2() {
        @Override
        public boolean w(Context context, String json) {
            if (tagCallback != null) {
                return tagCallback.onNotify(context, json);
            }
            return false;
        }
    };

    @Override
    public void setTagCallback(TagCallback tagCallback, boolean isDebug) {
        // Assigned before registering so notifyCallback forwards to the new callback.
        this.tagCallback = tagCallback;
        com.fenrenix.push.a_2.a(notifyCallback, isDebug);
    }

    @Override
    public void removeTag(String tag) {
        // As with setAlias, the outcome is only logged.
        com.fenrenix.push.a_2.b(new com.fenrenix.push.d.a_2() {
            @Override
            public void cB(String s) {
                Log.i("pascPushTag", "pasc removeTag success: " + s);
            }

            @Override
            public void f(int i, String s) {
                Log.i("pascPushTag", "pasc removeTag fail: " + s);
            }
        }, tag);
    }

    private Context context;
}
