// Stand-in for the vivo push SDK's OpenClientPushMessageReceiver (com.vivo.push.sdk).
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

import java.util.Map;

/**
 * Stand-in for the vivo push SDK's OpenClientPushMessageReceiver (served by no registry here): the
 * app's receiver of what the vivo push service sends, {@link #ACTION}: the regId
 * ({@link #EXTRA_REG_ID}), or a notification the user tapped (extras title, content, skipContent
 * and params, a map of strings).
 */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.vivo.pushclient.action.RECEIVE";
    public static final String EXTRA_REG_ID = "regId";

    public abstract void onNotificationMessageClicked(Context context, UPSNotificationMessage message);

    public abstract void onReceiveRegId(Context context, String regId);

    @Override
    @SuppressWarnings("unchecked")
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(EXTRA_REG_ID)) {
            onReceiveRegId(context, intent.getStringExtra(EXTRA_REG_ID));
            return;
        }
        UPSNotificationMessage message = new UPSNotificationMessage();
        message.setTitle(intent.getStringExtra("title"));
        message.setContent(intent.getStringExtra("content"));
        message.setSkipContent(intent.getStringExtra("skipContent"));
        message.setParams((Map<String, String>) intent.getSerializableExtra("params"));
        onNotificationMessageClicked(context, message);
    }
}
