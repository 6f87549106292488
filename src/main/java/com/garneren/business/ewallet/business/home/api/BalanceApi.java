/*
 * Retrofit endpoint for the balance query; the full URL is passed on each call, and the body is a
 * signed BalanceQuery.
 */
package com.garneren.business.ewallet.business.home.api;

import com.garneren.lib.net.request.SignedRequest;
import com.garneren.lib.net.resp.BaseResp2;

import io.reactivex.Single;

import retrofit2.http.POST;
import retrofit2.http.Url;

public interface BalanceApi {

  @POST
  Single<BaseResp2<BalanceResult>> postBalance(@Url String baseUrl,
      @retrofit2.http.Body SignedRequest<BalanceQuery> request);

}
