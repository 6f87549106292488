/*
 * Holds process-wide search settings in a lazily created singleton and starts the search module.
 * Initialization configures the shared AppConfig and records the v2 flag, the app and the debug
 * state. It then reports two stored type values, prepares search data and initializes SearchTypes,
 * in that order. The useV2Api flag, read back through getInstance(), chooses between TypeSyncV2
 * and TypeSync, and between RemoteSearchSource and LocalSearchSource. It must therefore be set by
 * init before those calls run.
 */
package com.garneren.business.search;

import android.app.Application;
import android.content.Context;

import com.garneren.business.search.api.LocalSearchSource;
import com.garneren.business.search.api.RemoteSearchSource;
import com.garneren.business.search.home.sync.TypeSync;
import com.garneren.business.search.home.sync.TypeSyncV2;
import com.garneren.lib.search.ApiGet;
import com.garneren.lib.search.AppConfig;
import com.garneren.lib.search.DefaultApi;
import com.garneren.lib.search.ItemTypeResolver;
import com.garneren.lib.search.util.PreferenceUtils;
import com.garneren.lib.search.util.StringUtils;

import io.reactivex.Single;

public class SearchManager {

    /**
     * Default API, kept until initWithContext receives a non-null one; passing null leaves this
     * default in place.
     */
    private ApiGet api = new DefaultApi();
    private boolean started = false;
    private boolean isDebug = true;
    private boolean enabled;
    private boolean historyEnabled;
    private boolean sdkReady;
    private Application app;
    private boolean verbose = false;
    private boolean useV2Api;

    private SearchManager() {
    }

    public static SearchManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public SearchManager setEnabled(boolean enable) {
        enabled = enable;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSdkReady() {
        return sdkReady;
    }

    public boolean isDebug() {
        return isDebug;
    }

    /**
     * 是否启用V2接口
     */
    public boolean isUseV2Api() {
        return useV2Api;
    }

    public ApiGet getApi() {
        return api;
    }

    public Application getApp() {
        return app;
    }

    public boolean isHistoryEnabled() {
        return historyEnabled;
    }

    public void setHistoryEnabled(boolean historyEnabled) {
        this.historyEnabled = historyEnabled;
    }

    /**
     * 使用上下文初始化
     *
     * @param application
     * @param context 上下文
     * @param api API接口 传null,则使用默认的{@link DefaultApi}
     * @param appVersion 当前应用的版本号，为空时使用 "2.0.1"
     * @param isDebug 是否为调试版本
     * @param usev2Api 是否使用v2版本接口
     * @return
     */
    public SearchManager initWithContext(Application application, Context context, ApiGet api, String appVersion, boolean isDebug, boolean usev2Api) {
        // AppConfig receives the api and appVersion arguments as passed, before this method
        // substitutes its own defaults below.
        AppConfig.getInstance()
                .setApp(application)
                .setContext(context)
                .setApiGet(api)
                .setTypeResolver(new ItemTypeResolver() {
                    @Override
                    public int resolveItemType(String type) {
                        return SearchTypes.toItemType(type);
                    }
                })
                .setAppVersion(appVersion)
                .setDebug(isDebug)
                .init();
        // Must be assigned before the report and prepare calls below, because they read it through
        // getInstance(), which with the private constructor is this same object.
        useV2Api = usev2Api;
        this.app = application;

        this.isDebug = isDebug;
        if (api != null) {
            this.api = api;
        }
        // An empty version becomes "2.0.1" for the type reports only; AppConfig already holds the
        // unsubstituted value.
        appVersion = StringUtils.isEmpty(appVersion) ? "2.0.1" : appVersion;

        reportFirstType(appVersion);
        reportSecondType(appVersion);
        prepareSearchData();
        initDependencies();
        return this;
    }

    /**
     * 初始化，context 传 null
     * {@link #initWithContext(Application, Context, ApiGet, String, boolean, boolean)}
     */
    public SearchManager init(Application application, ApiGet api, String appVersion, boolean isDebug, boolean usev2Api) {
        return initWithContext(application, null, api, appVersion, isDebug, usev2Api);
    }

    public SearchManager setVerbose(boolean enable) {
        // The same flag also switches AppConfig's mock mode.
        AppConfig.getInstance().setMockEnabled(enable);
        verbose = enable;
        return this;
    }

    /**
     * Reads the type stored under pre_type_key_1, defaulting to "1", and syncs it under key "1".
     * Unlike reportSecondType, it commits immediately, so the second report is synced but not
     * committed here.
     */
    public void reportFirstType(String version) {
        String key = "1";
        String type = PreferenceUtils.getString("pre_type_key_1", "1");
        if (SearchManager.getInstance().useV2Api) {
            TypeSyncV2.sync(key, version, type);
            TypeSyncV2.commit();
        } else {
            TypeSync.sync(key, version, type);
            TypeSync.commit();
        }
    }

    public void reportSecondType(String version) {
        String key = "2";
        String type = PreferenceUtils.getString("pre_type_key_2", "1");
        if (SearchManager.getInstance().useV2Api) {
            TypeSyncV2.sync(key, version, type);
        } else {
            TypeSync.sync(key, version, type);
        }
    }

    void initDependencies() {
        SearchTypes.init();
    }

    void prepareSearchData() {
        if (SearchManager.getInstance().isUseV2Api()) {
            RemoteSearchSource.prepareSearchData();
        } else {
            LocalSearchSource.prepareSearchData();
        }
    }

    /**
     * Suggestions come from the remote source when v2 is enabled and from the local one otherwise;
     * the flag stays false until init sets it.
     */
    public Single<String> fetchSuggestions(String key) {
        return SearchManager.getInstance().isUseV2Api() ? RemoteSearchSource.fetchSuggestions(key) : LocalSearchSource.fetchSuggestions(key);
    }

    /**
     * The JVM creates INSTANCE when this holder class is first initialized on getInstance(). Class
     * initialization runs once, so concurrent first calls share one instance.
     */
    private static final class SingletonHolder {
        private static SearchManager INSTANCE = new SearchManager();
    }

}
