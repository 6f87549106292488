/*
 * Retrofit interface that POSTs the request as a JSON body to a URL given per call and returns the
 * wrapped reply as a Single.
 */
package com.pingan.smt.servicepool.net;

import com.garneren.lib.net.resp.BaseResp;
import com.pingan.smt.servicepool.net.request.ServicePoolRequest;
import com.pingan.smt.servicepool.net.response.ServicePoolResponse;

import io.reactivex.Single;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;
import retrofit2.http.Body;

public interface ServicePoolService {

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST
    Single<BaseResp<ServicePoolResponse>> fetchServicePools(@Url String url, @Body ServicePoolRequest request);

}
