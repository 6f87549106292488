package com.pingan.config.api;

import com.garneren.lib.net.param.BaseParam;
import com.garneren.lib.net.resp.BaseResp;
import com.pingan.config.api.request.ConfigListResponse;
import com.pingan.config.api.request.ConfigRequest;

import io.reactivex.v;

import retrofit2.b.e;
import retrofit2.b.o;

public interface ConfigApi {

    /**
     * Test-mode endpoint; takes the request unwrapped.
     */
    @o("api/cs/appVersion/getConfigInfo")
    v<BaseResp<ConfigListResponse>> getConfigInfo(@retrofit2.b.a_2 ConfigRequest request);

    /**
     * Default endpoint; the request goes wrapped in BaseParam under the name jsonData.
     */
    @e
    @o("smtapp/configSystem/getConfigInfoNew.do")
    v<BaseResp<ConfigListResponse>> getConfigInfoNew(@retrofit2.b.c("jsonData") BaseParam<ConfigRequest> param);
}
