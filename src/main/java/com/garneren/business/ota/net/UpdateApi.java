/*
 * Retrofit call that posts the UpdateRequest as a JSON body and gets a Single of the wrapped
 * UpdateInfo.
 */
package com.garneren.business.ota.net;

import com.garneren.lib.net.resp.BaseResp;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface UpdateApi {

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/platform/appVersion/checkUpdate")
    Single<BaseResp<UpdateInfo>> checkUpdate(@Body UpdateRequest request);
}
