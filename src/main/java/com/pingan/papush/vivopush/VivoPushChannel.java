/*
 * Singleton push channel named "vivo" built on the vivo PushClient. startService stores the
 * callback, initializes the client and turns push on with a listener that only logs state changes.
 * parseMessage flattens a clicked UPSNotificationMessage into a JSON string with title, content
 * and from, plus id and action from its skip content and ex from its params.
 */
package com.pingan.papush.vivopush;

import android.content.Context;
import android.text.TextUtils;

import com.pingan.papush.base.PushCallback;
import com.pingan.papush.base.PushChannel;
import com.pingan.papush.base.PushLogger;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.model.UPSNotificationMessage;

import java.util.Map;

import org.json.JSONObject;

public class VivoPushChannel extends PushChannel {
    private static VivoPushChannel instance = null;

    public static VivoPushChannel getInstance() {
        if (instance == null) {
            instance = new VivoPushChannel("vivo");
        }
        return instance;
    }

    private VivoPushChannel(String name) {
        super(name);
    }

    @Override
    public boolean isSupported(Context context) {
        return PushClient.getInstance(context).isSupport();
    }

    @Override
    public void startService(Context context, PushCallback pushCallback) {
        PushLogger.debug(this.tag, this.channelName + " startService.");
        this.callback = pushCallback;
        // initialize runs before turnOnPush in registerStateListener. The regId logged below is
        // read at once; regIds reported through MyVivoReceiver.onReceiveRegId reach refreshRegId
        // instead.
        PushClient.getInstance(context).initialize();
        registerStateListener(context);
        PushLogger.debug(this.tag, this.channelName + " startService regId:" + PushClient.getInstance(context).getRegId());
    }

    public void registerStateListener(Context context) {
        PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int i) {
                PushLogger.debug(VivoPushChannel.this.tag, "turnOnPush onStateChanged:" + i);
            }
        });
    }

    public String parseMessage(UPSNotificationMessage message) {
        if (message == null) {
            return null;
        }
        try {
            String title = message.getTitle();
            String content = message.getContent();
            String skipContent = message.getSkipContent();
            PushLogger.debug(this.tag, "getMsg skipContent=" + skipContent);
            JSONObject result = new JSONObject();
            result.putOpt("title", title);
            result.putOpt("content", content);
            result.putOpt("from", "vivo");
            // Unlike action and ex, this parse has no guard of its own: skip content that isn't
            // JSON jumps to the outer catch, and the whole method returns null.
            if (!TextUtils.isEmpty(skipContent)) {
                JSONObject skipJson = new JSONObject(skipContent);
                // For example, skip content {"id":"9","action":"{\"p\":1}"} adds id "9" and action
                // {"p":1}. Empty strings from optString are left out.
                String id = skipJson.optString("id");
                String action = skipJson.optString("action");
                if (!TextUtils.isEmpty(id)) {
                    result.putOpt("id", id);
                }
                if (!TextUtils.isEmpty(action)) {
                    try {
                        result.putOpt("action", new JSONObject(action));
                    } catch (Exception e) {
                        PushLogger.error(this.tag, "action error=" + e.getMessage());
                    }
                }
            }
            Map params = message.getParams();
            if (params != null && !params.isEmpty()) {
                // ex is read from the params map, not from the skip content, and is cast to
                // String, so the map's values are expected to be strings.
                String ex = (String) params.get("ex");
                if (!TextUtils.isEmpty(ex)) {
                    try {
                        result.putOpt("ex", new JSONObject(ex));
                    } catch (Exception e) {
                        PushLogger.error(this.tag, "ex error=" + e.getMessage());
                    }
                }
            }
            // Returns the JSON as text, unlike MiPushChannel.parseMessage, which returns the
            // JSONObject itself.
            return result.toString();
        } catch (Exception e) {
            PushLogger.error(this.tag, "getMsg error=" + e.getMessage());
            return null;
        }
    }
}
