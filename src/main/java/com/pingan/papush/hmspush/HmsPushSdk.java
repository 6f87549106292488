package com.pingan.papush.hmspush;

import android.app.Application;

import com.huawei.hms.api.HuaweiApiAvailability;
import com.pingan.papush.hmspush.token.listener.HmsTokenListener;

/**
 * The app's access to Huawei push (HMS): init once with the application, then ask for the token.
 * The token itself is handed out by HMS Core on the device; a request answers whether HMS Core can
 * do that here.
 */
public class HmsPushSdk {

    /** HMS Core is there and usable. */
    public static final int RESULT_SUCCESS = 0;
    /** init was not called. */
    public static final int RESULT_NOT_INIT = -1000;

    private static volatile Application application;

    public static void init(Application app) {
        application = app;
    }

    public static class TokenRegistry {

        /**
         * Answers the listener on the calling thread: RESULT_NOT_INIT before init, else HMS's
         * own availability code (RESULT_SUCCESS, or why HMS Core can't serve this app).
         */
        public static void register(HmsTokenListener listener) {
            Application app = application;
            int result = app == null ? RESULT_NOT_INIT
                    : HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(app);
            if (listener != null) {
                listener.onTokenResult(result);
            }
        }
    }
}
