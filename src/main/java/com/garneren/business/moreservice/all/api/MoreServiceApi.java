/*
 * Retrofit description of the two calls on the user's saved service list: query reads the list and
 * save writes it. Both are JSON POSTs that carry the sign-in token in a "token" header and a
 * free-form map as the body. Each answers with a Single of the wrapped server response, which the
 * repository unwraps.
 */
package com.garneren.business.moreservice.all.api;

import com.garneren.business.moreservice.all.data.ServiceDetailsResponse;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;

import java.util.Map;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface MoreServiceApi {

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/platform/serviceDetails/queryServiceDetails")
    Single<BaseV2Resp<ServiceDetailsResponse>> queryServiceDetails(@Header("token") String token,
                                                                 @Body Map<String, Object> body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/platform/serviceDetails/saveServiceDetails")
    Single<BaseV2Resp<VoidObject>> saveServiceDetails(@Header("token") String token,
                                                   @Body Map<String, Object> body);
}
