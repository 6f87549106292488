package com.iflytek.aipsdk.common;

import android.content.Context;

/**
 * The environment the SDK runs in: the application context it was first set up with (Config).
 */
public class SdkEnvironment {
    private static Context appContext;

    public static synchronized void init(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
    }
}
