package com.garneren.business.ewallet.business.home.service;

import com.garneren.business.ewallet.business.home.api.BalanceApi;
import com.garneren.business.ewallet.business.home.api.BalanceQuery;
import com.garneren.business.ewallet.business.home.api.BalanceResult;
import com.garneren.business.ewallet.common.util.ApiConfig;
import com.garneren.business.ewallet.common.util.ResponseTransformer;
import com.garneren.lib.net.ServiceCreator;
import com.garneren.lib.net.request.SignedRequest;

import io.reactivex.v;

public class BalanceService {

  /**
   * Posts a signed balance query to the configured base URL plus api/query_balance. The memberType
   * argument replaces BalanceQuery's default of "1".
   */
  public static v<BalanceResult> queryBalance(String memberNo, String memberType) {
    String url = ApiConfig.getBaseUrl() + "api/query_balance";
    BalanceQuery balanceQuery = new BalanceQuery();
    balanceQuery.memberNo = memberNo;
    balanceQuery.memberType = memberType;

    return ServiceCreator.createService(BalanceApi.class)
        .postBalance(url, new SignedRequest<BalanceQuery>(balanceQuery))
        .a(ResponseTransformer.create()).h(io.reactivex.e.a_2.aJR());
  }
}
