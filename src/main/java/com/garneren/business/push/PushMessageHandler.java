package com.garneren.business.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garneren.lib.push.MessageReceiver;
import com.garneren.lib.push.PushCallback;

import java.util.Collections;
import java.util.Map;

/**
 * The app's side of the push channel: a message that arrives (from the channel's callback, or as
 * the broadcast that its receiver forwards) is handed to MessageHelper.handlePush with the fields
 * of its extra (id, messageType, params), then the unread count is fetched again for the badges.
 */
public class PushMessageHandler implements PushCallback, MessageReceiver {

    /** The type of a push that names none, as for the cached pushes. */
    private static final String DEFAULT_MESSAGE_TYPE = "1";

    @Override
    public boolean onMessage(Context context, String title, String message, Map<String, String> extra) {
        Map<String, String> fields = extra == null ? Collections.<String, String>emptyMap() : extra;
        String messageType = fields.get("messageType");
        MessageHelper.handlePush(context, fields.get("id"), message, fields.get("params"),
                TextUtils.isEmpty(messageType) ? DEFAULT_MESSAGE_TYPE : messageType, title);
        PushManager.refreshBadge();
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onReceive(Context context, Intent intent) {
        onMessage(context, intent.getStringExtra("title"), intent.getStringExtra("content"),
                (Map<String, String>) intent.getSerializableExtra("extra"));
    }
}
