package com.pingan.config.api;

import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.param.BaseParam;
import com.garneren.lib.net.resp.BaseResp;
import com.garneren.lib.net.transform.RespTransformer;
import com.pingan.config.ConfigManager;
import com.pingan.config.ConfigStore;
import com.pingan.config.api.request.ConfigListResponse;
import com.pingan.config.api.request.ConfigRequest;
import com.pingan.config.model.ConfigEntry;

import io.reactivex.a.g;
import io.reactivex.a.h;
import io.reactivex.v;

import java.util.List;

/**
 * 配置相关的仓库
 */
public class ConfigRepository {
    public static v<List<ConfigEntry>> fetch(ConfigRequest request) {
        return fetchFromServer(request);
    }

    /**
     * Stores every returned entry through ConfigStore.saveAll and yields the same list.
     */
    public static v<List<ConfigEntry>> fetchFromServer(ConfigRequest request) {
        BaseParam<ConfigRequest> baseParam = new BaseParam<>(request);
        RespTransformer transformer = RespTransformer.newInstance();

        // Test mode sends the request as is to getConfigInfo. Otherwise it is wrapped in BaseParam
        // for getConfigInfoNew. The host is reread on every call.
        v<BaseResp<ConfigListResponse>> observer = ConfigManager.getInstance().isTestMode() ?
                ApiGenerator.createApi(ApiConstants.HOST, ConfigApi.class).getConfigInfo(request) :
                ApiGenerator.createApi(ApiConstants.HOST, ConfigApi.class).getConfigInfoNew(baseParam);
        return observer.a(transformer)
                .e(new g<ConfigListResponse>() {
                    @Override
                    public void accept(ConfigListResponse configListResponse) throws Exception {
                        storeList(configListResponse);
                    }

                    public void storeList(ConfigListResponse configListResponse) throws Exception {
                        // A response whose list is null makes saveAll throw.
                        ConfigStore.getInstance().saveAll(configListResponse.list);
                    }
                })
                .i(new h<ConfigListResponse, List<ConfigEntry>>() {
                    @Override
                    public List<ConfigEntry> apply(ConfigListResponse configListResponse) throws Exception {
                        return extractList(configListResponse);
                    }

                    public List<ConfigEntry> extractList(ConfigListResponse configListResponse) throws Exception {
                        return configListResponse.list;
                    }
                })
                .h(io.reactivex.e.a_2.aJR());
    }
}
