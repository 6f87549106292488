/*
 * Retrofit interface that posts a code request to a URL given by the caller, with the token sent
 * in a "token" header and the parameter object as the JSON body.
 */
package com.garneren.business.paservice.net;

import com.garneren.lib.net.resp.BaseResp;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface CarOwnerApi {

    @POST
    Single<BaseResp<String>> requestCode(@Url String url, @Header("token") String token, @Body NiceCarOwnerCodeParam param);
}
