// Stand-in for the car-owner plugin SDK (com.pingan.carowner.carplugin), which no registry serves:
// a small replacement written from the project's callers. The real plugin shows the car-owner
// service pages; this one keeps the session they would run in and shows nothing.
package com.pingan.carowner.carplugin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.pingan.carowner.carplugin.event.CarPluginEvent;

/**
 * init registers the host's channel and device; open starts a service for a user with the login
 * code the host's server issued (it needs init first and a code); logout ends the user's session.
 */
public final class CarPlugin {

    private static String channel;
    private static String deviceId;
    private static String mobile;
    private static CarPluginListener listener;
    private static Context listenerContext;

    private CarPlugin() {
    }

    public static synchronized void init(Context context, String channel, String deviceId, InitCallback callback) {
        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(deviceId)) {
            callback.onFailure("channel and deviceId are required");
            return;
        }
        CarPlugin.channel = channel;
        CarPlugin.deviceId = deviceId;
        callback.onSuccess();
    }

    public static synchronized void open(Activity activity, String channel, String serviceName, String mobile,
                                         String code, CarPluginListener listener) {
        if (CarPlugin.channel == null || !CarPlugin.channel.equals(channel) || TextUtils.isEmpty(code)
                || TextUtils.isEmpty(mobile)) {
            return;
        }
        CarPlugin.mobile = mobile;
        CarPlugin.listener = listener;
        CarPlugin.listenerContext = activity;
        listener.onEvent(new CarPluginEvent(CarPluginEvent.OPENED, serviceName), activity);
    }

    public static synchronized void logout() {
        if (mobile != null && listener != null) {
            listener.onEvent(new CarPluginEvent(CarPluginEvent.LOGGED_OUT, null), listenerContext);
        }
        mobile = null;
        listener = null;
        listenerContext = null;
    }
}
