// Stand-in for the vivo push SDK's OpenClientPushMessageReceiver (com.vivo.push.sdk).
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

/**
 * Stand-in for the vivo push SDK's OpenClientPushMessageReceiver (served by no registry here): the
 * app's receiver of what the vivo push service sends, a clicked notification and the regId. The
 * service's broadcasts carry its own private format; without the service none arrive, so
 * onReceive has nothing to hand on.
 */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    public abstract void onNotificationMessageClicked(Context context, UPSNotificationMessage message);

    public abstract void onReceiveRegId(Context context, String regId);

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
