/*
 * Builds and sends the balance query. The URL is ApiConfig's base URL plus a fixed path; the query
 * is wrapped in a SignedRequest and posted through a Retrofit service from ServiceCreator.
 * ResponseTransformer turns the Single of BaseResp2 into a Single of the bare BalanceResult. The
 * request runs on the io scheduler, and the caller picks its observing thread.
 */
package com.garneren.business.ewallet.business.home.service;

import com.garneren.business.ewallet.business.home.api.BalanceApi;
import com.garneren.business.ewallet.business.home.api.BalanceQuery;
import com.garneren.business.ewallet.business.home.api.BalanceResult;
import com.garneren.business.ewallet.common.util.ApiConfig;
import com.garneren.business.ewallet.common.util.ResponseTransformer;
import com.garneren.lib.net.ServiceCreator;
import com.garneren.lib.net.request.SignedRequest;

import io.reactivex.Single;

public class BalanceService {

  public static Single<BalanceResult> queryBalance(String memberNo, String memberType) {
    String url = ApiConfig.getBaseUrl() + "api/query_balance";
    BalanceQuery balanceQuery = new BalanceQuery();
    balanceQuery.memberNo = memberNo;
    balanceQuery.memberType = memberType;

    // Nothing runs until the returned Single is subscribed; subscribeOn moves that network work
    // off the caller's thread.
    return ServiceCreator.createService(BalanceApi.class)
        .postBalance(url, new SignedRequest<BalanceQuery>(balanceQuery))
        .compose(ResponseTransformer.create()).subscribeOn(io.reactivex.schedulers.Schedulers.io());
  }
}
