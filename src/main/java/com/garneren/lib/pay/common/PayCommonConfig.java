/*
 * Keeps the payment module's application and debug flag in one process-wide instance, created
 * eagerly when the class loads.
 */
package com.garneren.lib.pay.common;

import android.app.Application;
import android.content.Context;

/**
 * 支付模块的公共配置：应用实例与调试开关，在使用 ToastUtils、NetworkUtils 前由 init 设置。
 */
public class PayCommonConfig {

    private static final PayCommonConfig INSTANCE = new PayCommonConfig();

    private Application application;
    private boolean debug;

    public static PayCommonConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Until this runs, getApplication and getContext return null and isDebug returns false.
     */
    public void init(Application application, boolean debug) {
        this.application = application;
        this.debug = debug;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Returns the same Application object as getApplication, only typed as Context.
     */
    public Context getContext() {
        return application;
    }

    public boolean isDebug() {
        return debug;
    }
}
