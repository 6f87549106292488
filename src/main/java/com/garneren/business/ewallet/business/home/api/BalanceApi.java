package com.garneren.business.ewallet.business.home.api;

import com.garneren.lib.net.request.SignedRequest;
import com.garneren.lib.net.resp.BaseResp2;

import io.reactivex.v;

import retrofit2.b.o;
import retrofit2.b.x;

/**
 * Balance endpoint. Callers pass the complete URL, which BalanceService builds.
 */
public interface BalanceApi {

  @o
  v<BaseResp2<BalanceResult>> postBalance(@x String baseUrl,
      @retrofit2.b.a_2 SignedRequest<BalanceQuery> request);

}
