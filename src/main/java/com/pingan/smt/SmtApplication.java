package com.pingan.smt;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.garneren.business.user.DefaultUserService;
import com.garneren.business.user.InitConfig;
import com.garneren.business.user.UserManager;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.net.NetConfig2;
import com.garneren.lib.net.NetManager2;
import com.garneren.lib.router.RouterConfig;
import com.garneren.lib.router.interceptor.LoginInterceptor;
import com.pingan.smt.servicepool.ServicePoolManager;
import com.pingan.smt.util.ResponseGsonFactory;

import java.lang.reflect.Method;

/**
 * 应用入口：在第一个页面之前按调用方需要的顺序初始化各模块。
 * <p>
 * The API host comes from one setting, the system property {@value #HOST_PROPERTY} (the start
 * command sets it to the local server stand-in); without it AppProxy keeps its placeholder host.
 */
public class SmtApplication extends Application {

    public static final String HOST_PROPERTY = "smt.host";

    /**
     * The route tables that arouter-compiler generates (module "app") and the ones arouter-api
     * ships. On a device ARouter finds them by scanning the dex; here they are registered by name,
     * the way ARouter's register plugin does.
     */
    private static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
    };

    @Override
    public void onCreate() {
        super.onCreate();
        boolean debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        AppProxy.getInstance().init(this, System.getProperty(HOST_PROPERTY));

        NetManager2.init(new NetConfig2.Builder(this)
                .baseUrl(AppProxy.getInstance().getBaseUrl())
                .gson(ResponseGsonFactory.getConvertGson())
                .debug(debug)
                .build());

        registerRouteTables();
        RouterConfig.init(this, debug);
        RouterConfig.getInstance().setInterceptor(new LoginInterceptor());

        ServicePoolManager.getInstance().init(this);
        com.garneren.lib.userbase.user.UserManager.getInstance().init(this);
        UserManager.getInstance().init(this, new DefaultUserService(), new InitConfig());
    }

    private static void registerRouteTables() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : ROUTE_TABLES) {
                register.invoke(null, table);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter route tables cannot be registered", e);
        }
    }
}
