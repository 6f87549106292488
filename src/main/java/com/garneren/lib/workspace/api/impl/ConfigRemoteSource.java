/*
 * Loads config items for a group from the server. It reads the group id, test flag, optional URL
 * and version from ConfigParam. A cached version replaces the requested one, and the package name,
 * app version name and current username are added to a ConfigRequest. The request is wrapped in
 * BaseParam and sent either to the fixed endpoint or to the given URL, and CacheKeys.extractData
 * turns the call into the returned list.
 */
package com.garneren.lib.workspace.api.impl;

import android.content.Context;
import android.text.TextUtils;

import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.param.BaseParam;
import com.garneren.lib.net.resp.BaseResp;
import com.garneren.lib.workspace.UserServiceProxy;
import com.garneren.lib.workspace.api.ConfigApi;
import com.garneren.lib.workspace.api.ConfigDataSource;
import com.garneren.lib.workspace.api.ConfigParam;
import com.garneren.lib.workspace.bean.ConfigItem;
import com.garneren.lib.workspace.bean.ConfigItemList;
import com.garneren.lib.workspace.bean.ConfigRef;
import com.garneren.lib.workspace.bean.ConfigRequest;
import com.garneren.lib.workspace.bean.UserInfo;
import com.garneren.lib.workspace.util.AppInfo;
import com.garneren.lib.workspace.utils.CacheKeys;
import com.garneren.lib.workspace.utils.ConfigCache;

import retrofit2.Call;

public class ConfigRemoteSource implements ConfigDataSource {

    private final Context context;

    public ConfigRemoteSource(Context context) {
        this.context = context;
    }

    @Override
    public ConfigItemList getConfig(ConfigParam param) {

        // The config id is both the cache lookup key and the group placed in ConfigRef.
        String groupId = param.getConfigId();
        String isTest = param.getTestFlag();
        String url = param.getUrl();
        String version = param.getConfigVersion();

        // A cached config overrides the requested version
        ConfigItem localCacheConfigInfo = ConfigCache.getConfigFromCache(context, groupId);
        // Example: the param asks for version "3" and the cache holds an entry whose configVersion
        // is "5", so ConfigRef carries "5". With no cached entry, "3" is sent unchanged.
        if (localCacheConfigInfo != null) {
            version = localCacheConfigInfo.configVersion;
        }

        ConfigRef configRef = new ConfigRef(groupId, version);
        int versionCode = AppInfo.getVersionCode(context);
        String versionName = AppInfo.getVersionName(versionCode);
        // The username is read from the shared user service at call time, so it reflects whoever
        // is signed in when the request is built.
        String username = UserServiceProxy.getInstance().getUsername();
        String packageName = context.getPackageName();
        ConfigRequest configRequest = ConfigRequest.builder()
                .configRef(configRef)
                .packageName(packageName)
                .versionName(versionName)
                .testFlag(isTest)
                .userInfo(UserInfo.builder().username(username).build())
                .build();

        ConfigApi api = ApiGenerator.createApi(ConfigApi.class);
        BaseParam<ConfigRequest> baseParam = new BaseParam<>(configRequest);
        // TextUtils.isEmpty treats null and "" alike, so both pick the fixed endpoint; any other
        // string becomes the request URL.
        Call<BaseResp<ConfigItemList>> res = TextUtils.isEmpty(url) ? api.fetchConfig(baseParam) : api.fetchConfigByUrl(baseParam, url);
        return CacheKeys.extractData(res);
    }
}
