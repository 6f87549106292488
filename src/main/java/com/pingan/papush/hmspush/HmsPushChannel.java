/*
 * Lazily created singleton push channel named "hw" that wraps HmsPushSdk. init hands the
 * application to the SDK, and isSupported requires the build property ro.build.hw_emui_api_level
 * to be at least 10. startService stores the callback and registers a token listener that only
 * logs the result code.
 */
package com.pingan.papush.hmspush;

import android.app.Application;
import android.content.Context;

import com.pingan.papush.base.PushCallback;
import com.pingan.papush.base.PushChannel;
import com.pingan.papush.base.PushLogger;
import com.pingan.papush.hmspush.token.listener.HmsTokenListener;

public class HmsPushChannel extends PushChannel {
    private static HmsPushChannel instance = null;

    public static HmsPushChannel getInstance() {
        if (instance == null) {
            instance = new HmsPushChannel("hw");
        }
        return instance;
    }

    private HmsPushChannel(String name) {
        super(name);
    }

    @Override
    public void init(Application application) {
        super.init(application);
        // A null application skips SDK setup, and SDK errors are logged rather than rethrown.
        if (application != null) {
            try {
                HmsPushSdk.init(application);
            } catch (Exception e) {
                PushLogger.error(this.tag, "init error : " + e.getMessage());
            }
        }
    }

    @Override
    public boolean isSupported(Context context) {
        // getEmuiLevel yields 0 when the property is absent or unreadable, so such devices report
        // unsupported.
        return getEmuiLevel() >= 10;
    }

    @Override
    public void startService(Context context, PushCallback pushCallback) {
        this.callback = pushCallback;
        try {
            HmsPushSdk.TokenRegistry.register(new HmsTokenListener() {
                @Override
                public void onTokenResult(int i) {
                    PushLogger.debug(HmsPushChannel.this.tag, "startService  getToken: " + i);
                }
            });
        } catch (Exception e) {
            PushLogger.error(this.tag, "startService error : " + e.getMessage());
        }
    }

    private int getEmuiLevel() {
        int i = 0;
        try {
            Class cls = Class.forName("android.os.SystemProperties");
            // SystemProperties is reached by reflection, and because get is static, the receiver
            // passed to invoke is ignored. An empty property value makes parseInt throw, and the
            // catch turns that into 0.
            i = Integer.parseInt((String) cls.getDeclaredMethod("get", new Class[]{String.class}).invoke(cls, new Object[]{"ro.build.hw_emui_api_level"}));
            return i;
        } catch (Throwable e) {
            PushLogger.error(this.tag, " getEmuiLevel wrong:" + e.getMessage());
            return i;
        }
    }
}
