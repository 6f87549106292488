/*
 * Fetches one config entry from the server and hands its content, parsed into a model class, to a
 * ResultCallback. The constructor stores app version, app id, user id and test flag in static
 * fields that every fetchConfig call reads, so the most recently constructed manager's values
 * apply to all instances. A non-empty server URL replaces ApiConstants.HOST for all later
 * requests.
 */
package com.pingan.config.json;

import android.text.TextUtils;

import com.garneren.lib.net.resp.BaseRespObserver;
import com.pingan.config.api.ApiConstants;
import com.pingan.config.api.ConfigRepository;
import com.pingan.config.api.request.ConfigItem2;
import com.pingan.config.api.request.ConfigRequest;
import com.pingan.config.api.request.UserInfo;
import com.pingan.config.callback.ResultCallback;
import com.pingan.config.model.ConfigEntry;

import java.util.List;

public class ConfigManager {
    private static String mAppVersion;
    private static String mAppId;
    private static String mUserId;
    private static String testFlag;


    public ConfigManager(String appVersion, String appId, String userId, String testFlag, String serverUrl) {
        mAppVersion = appVersion;
        mAppId = appId;
        mUserId = userId;
        ConfigManager.testFlag = testFlag;
        if (!TextUtils.isEmpty(serverUrl)) {
            ApiConstants.HOST = serverUrl;
        }
    }

    public<T> void fetchConfig(final String configId, String version, final Class<T> clazz, final ResultCallback<T> callback){
        ConfigItem2 configItem = new ConfigItem2(configId, version);

        UserInfo userInfo = UserInfo.builder().setUserId(mUserId).build();

        ConfigRequest configRequest = ConfigRequest.builder()
                .addConfigItem(configItem)
                .setAppId(mAppId)
                .setAppVersion(mAppVersion)
                .setTestFlag(testFlag)
                .setUserInfo(userInfo).build();

        ConfigRepository.fetch(configRequest).subscribe(new BaseRespObserver<List<ConfigEntry>>() {
            @Override
            public void onError(int code, String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSuccess(List<ConfigEntry> entries) {
                String content = null;
                if(entries!=null){
                    for(ConfigEntry item: entries){
                        // If several entries share the requested configId the last one wins, e.g.
                        // entries A:"x", B:"y", A:"z" asked for A give "z"; configId must not be
                        // null.
                        if(configId.equals(item.configId)){
                            content = item.configContent;
                        }
                    }
                }

                // Null or empty content, which includes a null list or no matching entry, goes to
                // onEmpty; otherwise onNext receives the parsed model, which is null when the
                // content fails to parse.
                if (TextUtils.isEmpty(content)) {
                    callback.onEmpty();
                } else {
                    callback.onNext(JsonUtil.configJsonToModel(content, clazz));
                }

            }

        });
    }
}
