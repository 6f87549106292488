package com.garneren.lib.router;

import android.app.Application;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garneren.lib.router.interceptor.Interceptor;

public class RouterConfig {
    private Interceptor interceptor;

    /**
     * Order matters: ARouter's log and debug switches are set before init.
     */
    public static void init(Application context, boolean isDebug) {
        if (isDebug) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        try {
            // A process that already runs ARouter for an earlier Application (a new Application in
            // the same process) hands it this one, so pages start from the current context.
            ARouter.getInstance().destroy();
        } catch (InitException notYetStarted) {
            // the usual case: the first init
        }
        ARouter.init(context);
    }

    private static final class SingletonHolder {
        private static final RouterConfig instance = new RouterConfig();
    }

    private RouterConfig() {
        // The default is an empty Interceptor, so getInterceptor never returns null.
        interceptor = new Interceptor() {
        };
    }

    /**
     * Null is ignored, and the current interceptor is kept.
     */
    public void setInterceptor(Interceptor interceptor) {
        if (null != interceptor) {
            this.interceptor = interceptor;
        }
    }

    public Interceptor getInterceptor() {
        return interceptor;
    }

    public static RouterConfig getInstance() {
        return SingletonHolder.instance;
    }
}
