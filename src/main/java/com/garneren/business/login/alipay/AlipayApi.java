/*
 * Retrofit interface with one POST call. The full URL is passed at call time, the token travels in
 * a header and AuthInfoParam is the body, and the wrapped auth info string comes back as a Single.
 */
package com.garneren.business.login.alipay;

import com.garneren.business.login.alipay.bean.AuthInfoParam;
import com.garneren.lib.net.resp.BaseV2Resp;

import io.reactivex.Single;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface AlipayApi {

    @POST()
    Single<BaseV2Resp<String>> requestAuthInfo(@Url String url, @Header(value = "token") String token, @retrofit2.http.Body AuthInfoParam body);
}
