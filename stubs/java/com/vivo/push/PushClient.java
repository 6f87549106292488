// Stand-in for the vivo push SDK's PushClient (com.vivo.push).
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.lang.reflect.Method;
import java.util.UUID;

/**
 * Stand-in for the vivo push SDK's PushClient (served by no registry here). The real one talks to
 * the vivo push service of a vivo device, which hands out the regId and delivers messages. Here
 * the device is a vivo one when its ROM version property ({@link #ROM_PROPERTY}) is set; there
 * turning push on succeeds, and the service's part is played in place: it gives the app a regId
 * (made once, kept in its own preferences) and sends it to the app's receivers as the service
 * would ({@link OpenClientPushMessageReceiver#ACTION}). Elsewhere turning push on fails and there
 * is no regId.
 */
public class PushClient {

    /** Push could not be turned on: the vivo push service is not there. */
    public static final int STATE_NO_SERVICE = 101;
    /** The version of the vivo ROM (Funtouch OS), set on vivo devices only. */
    public static final String ROM_PROPERTY = "ro.vivo.os.version";

    private static PushClient instance;

    private final Context context;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushClient(context);
        }
        return instance;
    }

    public boolean isSupport() {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return !TextUtils.isEmpty((String) get.invoke(null, ROM_PROPERTY));
        } catch (Exception e) {
            return false;
        }
    }

    /** The service connects when push is turned on. */
    public void initialize() {
    }

    /** Null until the push service has handed one out. */
    public String getRegId() {
        return isSupport() ? preferences().getString("regId", null) : null;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (!isSupport()) {
            if (listener != null) {
                listener.onStateChanged(STATE_NO_SERVICE);
            }
            return;
        }
        String regId = preferences().getString("regId", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            preferences().edit().putString("regId", regId).commit();
        }
        if (listener != null) {
            listener.onStateChanged(0);
        }
        context.sendBroadcast(new Intent(OpenClientPushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra(OpenClientPushMessageReceiver.EXTRA_REG_ID, regId));
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("vivo_push_service", Context.MODE_PRIVATE);
    }
}
