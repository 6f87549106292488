/*
 * Retrofit interface for the two password endpoints; each call posts a SignedRequest body and
 * returns one BaseResp2 envelope.
 */
package com.garneren.business.ewallet.business.pwd.api;

import com.garneren.business.ewallet.business.pwd.api.request.SetPasswordRequest;
import com.garneren.business.ewallet.business.pwd.api.request.ValidPasswordRequest;
import com.garneren.business.ewallet.business.pwd.api.response.ValidPwdResponse;
import com.garneren.lib.net.request.SignedRequest;
import com.garneren.lib.net.resp.BaseResp2;
import com.garneren.lib.net.resp.Singleton;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface PasswordApi {

    @POST
    Single<BaseResp2<Singleton>> setPassword(@Url String url, @Body SignedRequest<SetPasswordRequest> request);

    @POST
    Single<BaseResp2<ValidPwdResponse>> validatePassword(@Url String url, @Body SignedRequest<ValidPasswordRequest>  request);
}
