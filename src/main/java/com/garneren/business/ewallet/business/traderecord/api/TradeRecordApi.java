/*
 * Builds the trade-record network calls as RxJava Singles. Each method joins ApiConfig's base URL
 * with a fixed path, creates a service proxy through ServiceCreator, subscribes on the io
 * scheduler and passes the result through ResponseTransformer. Three methods also switch to the
 * main thread. The two bill-list calls stop before that point, so presenters can post-process the
 * response first and then add observeOn themselves.
 */
package com.garneren.business.ewallet.business.traderecord.api;

import com.garneren.business.ewallet.business.pay.model.PayService;
import com.garneren.business.ewallet.business.pay.model.request.OrderQueryRequest;
import com.garneren.business.ewallet.business.pay.model.response.OrderDetailBean;
import com.garneren.business.ewallet.business.traderecord.model.TradeRecordService;
import com.garneren.business.ewallet.business.traderecord.model.request.CashInOutRequest;
import com.garneren.business.ewallet.business.traderecord.model.request.BillListRequest;
import com.garneren.business.ewallet.business.traderecord.model.request.SaltCityBillListRequest;
import com.garneren.business.ewallet.business.traderecord.model.request.MonthBillRequest;
import com.garneren.business.ewallet.business.traderecord.model.response.CashInOutResponse;
import com.garneren.business.ewallet.business.traderecord.model.response.BillListResponse;
import com.garneren.business.ewallet.business.traderecord.model.response.MonthBillResponse;
import com.garneren.business.ewallet.common.util.ApiConfig;
import com.garneren.lib.net.ServiceCreator;
import com.garneren.lib.net.request.SignedRequest;
import com.garneren.business.ewallet.common.util.ResponseTransformer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

/**
 * @description 交易记录
 */
public class TradeRecordApi {

    /**
     * 查询可用余额
     */
    public static Single<CashInOutResponse> queryCashInOut(CashInOutRequest request) {
        String url = ApiConfig.getBaseUrl() + "api/tcs/wallet/cashInOut";
        // Unlike the other calls here, the request body is sent as is rather than wrapped in
        // SignedRequest.
        return ServiceCreator.createService(TradeRecordService.class).queryCashInOut(url, request)
                .subscribeOn(Schedulers.io())
                .compose(ResponseTransformer.create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取月账单列表
     */
    public static Single<MonthBillResponse> queryMonthBill(MonthBillRequest request) {
        String url = ApiConfig.getBaseUrl() + "api/billReportByMonth";
        // The request is wrapped in SignedRequest before sending, as in the remaining calls below.
        return ServiceCreator.createService(TradeRecordService.class).queryMonthBill(url,
                new SignedRequest<>(request))
                .subscribeOn(Schedulers.io())
                .compose(ResponseTransformer.create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 账单列表
     */
    public static Single<BillListResponse> queryBillList(BillListRequest request) {
        String url = ApiConfig.getBaseUrl() + "api/bill_list";
        // No observeOn here: BillListPresenter first maps the response to mark date headers and
        // then moves to the main thread itself.
        return ServiceCreator.createService(TradeRecordService.class).queryBillList(url,
                new SignedRequest<>(request))
                .subscribeOn(Schedulers.io())
                .compose(ResponseTransformer.create());
    }

    /**
     * 盐都账单列表
     */
    public static Single<BillListResponse> querySaltCityBillList(SaltCityBillListRequest request) {
        String url = ApiConfig.getBaseUrl() + "api/billListForSaltCity";
        // Same shape as queryBillList, with a different path and request type, so callers must
        // also add observeOn before touching views.
        return ServiceCreator.createService(TradeRecordService.class).querySaltCityBillList(url,
                new SignedRequest<>(request))
                .subscribeOn(Schedulers.io())
                .compose(ResponseTransformer.create());
    }

    /**
     * 加载订单详情
     */
    public static Single<OrderDetailBean> loadOrderDetail(OrderQueryRequest request) {
        String url = ApiConfig.getBaseUrl() + "api/queryOrderDtl";
        // Goes through PayService rather than TradeRecordService, and delivers on the main thread.
        return ServiceCreator.createService(PayService.class).queryOrderDetail(
                url, new SignedRequest<>(request))
                .subscribeOn(Schedulers.io())
                .compose(ResponseTransformer.create())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
