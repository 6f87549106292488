/*
 * Receives vivo push SDK callbacks and hands them to the VivoPushChannel singleton. A clicked
 * notification is converted to a JSON string and routed, and a new regId goes through
 * refreshRegId, which saves it only when it has changed.
 */
package com.pingan.papush.vivopush;

import android.content.Context;

import com.pingan.papush.base.PushLogger;
import com.pingan.papush.base.PushRouter;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class MyVivoReceiver extends OpenClientPushMessageReceiver {
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        String msgJson = VivoPushChannel.getInstance().parseMessage(message);
        PushLogger.debug("MyVV", "onNotificationMessageClicked: " + msgJson);
        PushRouter.route(context, msgJson);
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        PushLogger.debug("MyVV", "onReceiveRegId: " + regId);
        VivoPushChannel.getInstance().refreshRegId(regId);
    }
}
