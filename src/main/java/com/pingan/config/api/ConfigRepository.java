/*
 * Fetches config entries from the server, stores them through ConfigStore and emits the list. The
 * returned Single is lazy: the request, the storing and the mapping run only on subscription, and
 * they run on the io scheduler.
 */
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

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.List;

/**
 * 配置相关的仓库
 */
public class ConfigRepository {
    public static Single<List<ConfigEntry>> fetch(ConfigRequest request) {
        return fetchFromServer(request);
    }

    public static Single<List<ConfigEntry>> fetchFromServer(ConfigRequest request) {
        BaseParam<ConfigRequest> baseParam = new BaseParam<>(request);
        RespTransformer transformer = RespTransformer.newInstance();

        // Test mode sends the bare request as the body of getConfigInfo. Otherwise the BaseParam
        // wrapper built above goes as the jsonData field.
        Single<BaseResp<ConfigListResponse>> observer = ConfigManager.getInstance().isTestMode() ?
                ApiGenerator.createApi(ApiConstants.HOST, ConfigApi.class).getConfigInfo(request) :
                ApiGenerator.createApi(ApiConstants.HOST, ConfigApi.class).getConfigInfoNew(baseParam);
        // RespTransformer turns the BaseResp into its ConfigListResponse payload, as the following
        // Consumer's type shows.
        return observer.compose(transformer)
                .doOnSuccess(new Consumer<ConfigListResponse>() {
                    @Override
                    public void accept(ConfigListResponse configListResponse) throws Exception {
                        storeList(configListResponse);
                    }

                    public void storeList(ConfigListResponse configListResponse) throws Exception {
                        ConfigStore.getInstance().saveAll(configListResponse.list);
                    }
                })
                .map(new Function<ConfigListResponse, List<ConfigEntry>>() {
                    @Override
                    public List<ConfigEntry> apply(ConfigListResponse configListResponse) throws Exception {
                        return extractList(configListResponse);
                    }

                    public List<ConfigEntry> extractList(ConfigListResponse configListResponse) throws Exception {
                        return configListResponse.list;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }
}
