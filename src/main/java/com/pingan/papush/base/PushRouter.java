package com.pingan.papush.base;

import android.content.Context;
import android.text.TextUtils;

import com.garneren.business.push.MessageHelper;

import org.json.JSONObject;

/**
 * A tapped vendor notification. The channels hand it over as their JSON {title, content, from,
 * id, action, ex}; its "ex" carries the app's fields (messageType, params) as in the app's own
 * push payload. The message is handed to the app, which stores it with its type and shows it.
 */
public class PushRouter {

    private static final String TAG = "PAPush.PushRouter";
    /** The type of a push that names none, as for the app's cached pushes. */
    private static final String DEFAULT_MESSAGE_TYPE = "1";

    public static void route(Context context, String json) {
        if (context == null || TextUtils.isEmpty(json)) {
            PushLogger.debug(TAG, "route: nothing to route");
            return;
        }
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (Exception e) {
            PushLogger.error(TAG, "route: " + e.getMessage());
            return;
        }
        JSONObject ex = message.optJSONObject("ex");
        String messageType = ex == null ? "" : ex.optString("messageType");
        String params = ex == null ? "" : ex.optString("params");
        MessageHelper.handlePush(context, message.optString("id"), message.optString("content"), params,
                TextUtils.isEmpty(messageType) ? DEFAULT_MESSAGE_TYPE : messageType,
                message.optString("title"));
    }
}
