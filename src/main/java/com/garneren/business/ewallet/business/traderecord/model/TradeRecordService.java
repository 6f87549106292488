/*
 * Retrofit interface for the trade record calls. Each method posts its body to the full URL passed
 * in and yields one BaseResp2 through an RxJava Single.
 */
package com.garneren.business.ewallet.business.traderecord.model;

import com.garneren.business.ewallet.business.traderecord.model.request.BillListRequest;
import com.garneren.business.ewallet.business.traderecord.model.request.CashInOutRequest;
import com.garneren.business.ewallet.business.traderecord.model.request.MonthBillRequest;
import com.garneren.business.ewallet.business.traderecord.model.request.SaltCityBillListRequest;
import com.garneren.business.ewallet.business.traderecord.model.response.BillListResponse;
import com.garneren.business.ewallet.business.traderecord.model.response.CashInOutResponse;
import com.garneren.business.ewallet.business.traderecord.model.response.MonthBillResponse;
import com.garneren.lib.net.request.SignedRequest;
import com.garneren.lib.net.resp.BaseResp2;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 交易记录接口
 */
public interface TradeRecordService {

    @POST
    Single<BaseResp2<CashInOutResponse>> queryCashInOut(@Url String url, @Body CashInOutRequest request);

    @POST
    Single<BaseResp2<MonthBillResponse>> queryMonthBill(@Url String url, @Body SignedRequest<MonthBillRequest> request);

    @POST
    Single<BaseResp2<BillListResponse>> queryBillList(@Url String url, @Body SignedRequest<BillListRequest> request);

    /**
     * Both bill list calls share BillListResponse. Its saltCity field is transient, so Gson never
     * fills it and the caller must set it.
     */
    @POST
    Single<BaseResp2<BillListResponse>> querySaltCityBillList(@Url String url, @Body SignedRequest<SaltCityBillListRequest> request);
}
