/*
 * Broadcast receiver that hands each incoming intent to the MessageReceiver held by the current
 * PushService, and does nothing when either of them is missing.
 */
package com.garneren.lib.push.pingan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garneren.lib.push.PushManager;
import com.garneren.lib.push.PushService;

public class PingAnPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PushService pushService = PushManager.getInstance().getPushService();
        if (pushService != null && pushService.getMessageReceiver() != null) {
            pushService.getMessageReceiver().onReceive(context, intent);
        }
    }
}
