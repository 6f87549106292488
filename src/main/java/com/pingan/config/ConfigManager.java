/*
 * Serves configuration models to the app: a stored entry from ConfigStore is parsed with JsonUtil
 * when it has content, otherwise the model is loaded from a local path through ConfigLoader.
 * Remote fetching is handed to the json-package ConfigManager built in init, and the testMode flag
 * is read by ConfigRepository to pick an endpoint. init must run before getConfig or loadConfig,
 * since it creates both loaders and gives the context to ConfigStore.
 */
package com.pingan.config;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.pingan.config.callback.ResultCallback;
import com.pingan.config.callback.StringTransformer;
import com.pingan.config.json.ConfigLoader;
import com.pingan.config.json.JsonUtil;
import com.pingan.config.model.ConfigEntry;

/**
 * 数据加载入口处
 */
public class ConfigManager {

    private static Context mContext;
    private volatile static ConfigManager sInstance;

    private boolean testMode;
    private com.pingan.config.json.ConfigManager remoteLoader;
    private ConfigLoader loader;

    public static ConfigManager getInstance() {
        if (sInstance == null) {
            synchronized (ConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new ConfigManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Sets up the state all later calls depend on, and calling it again replaces both loaders.
     * testMode is not touched here and stays false until setTestMode is called.
     */
    public void init(Application context, String appVersion, String appId, String userId, String testFlag, String serverUrl, StringTransformer transformer) {
        mContext = context;
        remoteLoader = new com.pingan.config.json.ConfigManager(appVersion, appId, userId, testFlag, serverUrl);
        loader = new ConfigLoader(transformer);

        ConfigStore.init(mContext);
    }

    public <T> T getConfig(String configId, Class<T> clazz) {
        ConfigEntry entry = ConfigStore.getInstance().queryEntry(configId);
        // An entry whose content is null or empty counts as absent, so the local file is used
        // instead.
        if (entry != null && !TextUtils.isEmpty(entry.configContent)) {
            return JsonUtil.configJsonToModel(entry.configContent, clazz);
        } else {
            String path = buildLocalPath(configId);
            return loader.loadModel(mContext, path, clazz);
        }
    }

    /**
     * Example: configId "home" gives "configSystem/home.json".
     */
    private String buildLocalPath(String configId) {
        return "configSystem/" + configId + ".json";
    }

    public String getConfigVersion(String configId) {
        ConfigEntry entry = ConfigStore.getInstance().queryEntry(configId);
        if (entry != null) {
            // Falls back to "0.0" both when no entry is stored and when the stored version is
            // empty.
            return TextUtils.isEmpty(entry.configVersion) ? "0.0" : entry.configVersion;
        }

        return "0.0";
    }

    /**
     * 加载网络中的配置文件
     *
     * @param configId 配置id
     * @param version  要加载的配置版本号
     * @param clazz    解析到java对象的类型
     * @param callback 结果回调接口
     */
    public <T> void loadConfig(String configId, String version, Class<T> clazz, ResultCallback callback) {
        remoteLoader.fetchConfig(configId, version, clazz, callback);
    }

    public boolean isTestMode() {
        return testMode;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }
}
