/*
 * Declares the two Retrofit endpoints for fetching config lists, each returning a BaseResp around
 * a ConfigListResponse. ConfigRepository uses getConfigInfo in test mode and getConfigInfoNew
 * otherwise.
 */
package com.pingan.config.api;

import com.garneren.lib.net.param.BaseParam;
import com.garneren.lib.net.resp.BaseResp;
import com.pingan.config.api.request.ConfigListResponse;
import com.pingan.config.api.request.ConfigRequest;

import io.reactivex.Single;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ConfigApi {

    @POST("api/cs/appVersion/getConfigInfo")
    Single<BaseResp<ConfigListResponse>> getConfigInfo(@retrofit2.http.Body ConfigRequest request);

    /**
     * Sends the wrapped request as the single form field jsonData instead of as a body.
     */
    @FormUrlEncoded
    @POST("smtapp/configSystem/getConfigInfoNew.do")
    Single<BaseResp<ConfigListResponse>> getConfigInfoNew(@retrofit2.http.Field("jsonData") BaseParam<ConfigRequest> param);
}
