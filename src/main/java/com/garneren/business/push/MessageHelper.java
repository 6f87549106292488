package com.garneren.business.push;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.garneren.business.push.resp.MessageBean;
import com.garneren.business.push.resp.MessageBeanAdapter;
import com.garneren.business.push.util.PushPreferences;
import com.garneren.lib.router.Router;
import com.garneren.lib.router.RouterManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

/**
 * What the app does with a message: the notification-tip flags of the message centre, opening a
 * message from the list, and a tapped push (stored in its type's row, then shown).
 */
public class MessageHelper {

    private static final String KEY_NOTIFY_TIP_CONFIGURED = "notifyTipConfigured";
    private static final String KEY_NOTIFY_TIP_ENABLED = "notifyTipEnabled";

    public static boolean isNotifyTipConfigured() {
        return PushPreferences.getBoolean(KEY_NOTIFY_TIP_CONFIGURED, false);
    }

    public static void saveNotifyTipConfigured() {
        PushPreferences.setBoolean(KEY_NOTIFY_TIP_CONFIGURED, true);
    }

    public static boolean isNotifyTipEnabled(boolean def) {
        return PushPreferences.getBoolean(KEY_NOTIFY_TIP_ENABLED, def);
    }

    public static void setNotifyTipEnabled(boolean enabled) {
        PushPreferences.setBoolean(KEY_NOTIFY_TIP_ENABLED, enabled);
    }

    /** A message with a link opens the link; one without has nothing more to show than its row. */
    public static void openMessage(Activity activity, String messageId, String url, String messageType,
                                   String messageContentType, String messageTitle) {
        if (!TextUtils.isEmpty(url)) {
            RouterManager.getInstance().navigate(activity, url, null);
        }
    }

    /**
     * A tapped push: its type's stored row takes it as the newest message, then the push's link
     * (params) opens, or without one the messages of its type.
     */
    public static void handlePush(Context context, String id, String content, String params,
                                  String messageType, String title) {
        MessageBean row = SQLite.select().from(MessageBean.class)
                .where(MessageBeanAdapter.messageTypeColumn.eq(messageType)).querySingle();
        if (row == null) {
            row = new MessageBean();
            row.messageType = messageType;
        }
        row.lastedMessage = title;
        row.lastedPushTime = System.currentTimeMillis();
        row.save();

        if (!TextUtils.isEmpty(params) && context instanceof Activity) {
            RouterManager.getInstance().navigate((Activity) context, params, null);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("messageType", messageType);
            bundle.putString("messageTypeDesc", row.messageTypeDesc);
            Router.navigateWithBundle("/message/center/detail", bundle);
        }
    }
}
