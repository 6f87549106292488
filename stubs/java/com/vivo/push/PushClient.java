// Stand-in for the vivo push SDK's PushClient (com.vivo.push).
package com.vivo.push;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the vivo push SDK's PushClient (served by no registry here). The real one talks to
 * the vivo push service of a vivo device, which hands out the regId and delivers messages. That
 * service is not part of this build: push is supported only where its app is installed, and
 * without it turning push on fails and there is no regId.
 */
public class PushClient {

    /** Push could not be turned on: the vivo push service is not there. */
    public static final int STATE_NO_SERVICE = 101;

    private static final String PUSH_SERVICE_PACKAGE = "com.vivo.pushservice";
    private static PushClient instance;

    private final Context context;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context);
        }
        return instance;
    }

    public boolean isSupport() {
        try {
            context.getPackageManager().getPackageInfo(PUSH_SERVICE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Nothing to connect to without the push service. */
    public void initialize() {
    }

    /** Null until the push service has handed one out, which never happens without the service. */
    public String getRegId() {
        return null;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(STATE_NO_SERVICE);
        }
    }
}
