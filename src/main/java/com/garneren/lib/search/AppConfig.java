/*
 * Process-wide singleton holding the search library's settings: the ApiGet callbacks, the
 * item-type resolver, debug and mock flags, and the Application or Context. Setters return this so
 * they can be chained. init() must run after setContext or setApp, because it hands that context
 * to DBFlow together with the generated database holder.
 */
package com.garneren.lib.search;

import android.app.Application;
import android.content.Context;

import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.LibSearchGeneratedDatabaseHolder;

/**
 *  Description: app配置管理
 */
public class AppConfig {
    /**
     * Starts as the no-op DefaultApi, and setApiGet ignores null, so getApiGet never returns null.
     */
    private ApiGet apiGet = new DefaultApi();
    /**
     * The default resolver maps every group type to view type 0 until a real resolver is set.
     */
    private ItemTypeResolver typeResolver = new ItemTypeResolver() {
        @Override
        public int resolveItemType(String type) {
            return 0;
        }
    };
    /**
     * Debug is on by default, so Logger prints until setDebug(false) is called.
     */
    private boolean isDebug = true;
    private boolean mockEnabled = false;

    private Application app;

    private Context context;

    private String appVersion;


    private AppConfig() {
    }

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * lazily, and the JVM's class-initialisation rules guard it.
     */
    private static final class InstanceHolder {
        private static AppConfig INSTANCE = new AppConfig();
    }

    public static AppConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public ItemTypeResolver getTypeResolver() {
        return typeResolver;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public boolean isMockEnabled() {
        return mockEnabled;
    }

    public ApiGet getApiGet() {
        return apiGet;
    }

    public Application getApp() {
        return app;
    }

    /**
     * A null argument is ignored so that an application set earlier is kept. PreferenceUtils and
     * ToastUtils read this value.
     */
    public AppConfig setApp(Application app) {
        if (app != null) {
            this.app = app;
        }
        return this;
    }

    public AppConfig setApiGet(ApiGet apiGet) {
        if (apiGet != null) {
            this.apiGet = apiGet;
        }
        return this;
    }

    public AppConfig setDebug(boolean debug) {
        isDebug = debug;
        return this;
    }

    public AppConfig setMockEnabled(boolean mockEnabled) {
        this.mockEnabled = mockEnabled;
        return this;
    }

    public AppConfig setTypeResolver(ItemTypeResolver typeResolver) {
        if (typeResolver != null) {
            this.typeResolver = typeResolver;
        }
        return this;
    }

    /**
     * Unlike setApp, this accepts null. A null context makes init fall back to the application.
     */
    public AppConfig setContext(Context context) {
        this.context = context;
        return this;
    }

    public AppConfig setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    /**
     * Prefers the explicit context and otherwise uses the application, then initialises DBFlow
     * with it. Call it once after configuring either one.
     */
    public void init() {
        Context ctx = context;
        if (ctx == null) {
            ctx = app;
        }
        FlowManager.init(new FlowConfig.Builder(ctx).addDatabaseHolder(LibSearchGeneratedDatabaseHolder.class).build());
    }
}
