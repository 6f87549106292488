// Stand-in for the Xiaomi push SDK's MiPushClient (com.xiaomi.mipush.sdk).
package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * Stand-in for the Xiaomi push SDK's MiPushClient (served by no registry here). The real one
 * registers the app with the Xiaomi push service of a MIUI device, which then delivers the regId
 * and the messages. That service is not part of this build: registering records the app's
 * credentials and nothing is delivered; this stand-in posts no notifications, so there are none to
 * clear.
 */
public class MiPushClient {

    private static volatile String appId;
    private static volatile String appKey;

    public static void registerPush(Context context, String appId, String appKey) {
        MiPushClient.appId = appId;
        MiPushClient.appKey = appKey;
    }

    public static void clearNotification(Context context) {
    }
}
