/*
 * Requests a month's bill summary and hands it to MonthBillView. A loading indicator is shown
 * before the call and dismissed on both success and error. On success a null bills list is
 * replaced by an empty one. A TradeRecordCallback view then gets rollback with an empty first
 * argument and rollbackMonth, or with errorRollBackMonth after a failure. Pending requests are
 * cleared in onPreDestroy.
 */
package com.garneren.business.ewallet.business.traderecord.presenter;

import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.business.ewallet.business.traderecord.api.TradeRecordApi;
import com.garneren.business.ewallet.business.traderecord.model.request.MonthBillRequest;
import com.garneren.business.ewallet.business.traderecord.model.response.MonthBillResponse;
import com.garneren.business.ewallet.business.traderecord.view.MonthBillView;
import com.garneren.business.ewallet.business.traderecord.view.TradeRecordCallback;
import com.garneren.lib.net.resp.ErrorHandler;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * 获取月账单列表
 */
public class MonthBillPresenter extends BasePresenter<MonthBillView> {

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * rollbackMonth is sent in the request and also used for the success rollback.
     */
    public void loadMonthBill(String userId, String month, final String rollbackMonth, final String errorRollBackMonth) {
        getView().showLoading("");
        Disposable disposable = TradeRecordApi.queryMonthBill(new MonthBillRequest(userId, month, rollbackMonth))
                .subscribe(new Consumer<MonthBillResponse>() {
                    @Override
                    public void accept(MonthBillResponse monthBillResponse) {
                        onMonthBillLoaded(monthBillResponse);
                    }

                    public void onMonthBillLoaded(MonthBillResponse response) {
                        if (response.bills == null) {
                            response.bills = new ArrayList<>();
                        }
                        // The list reaches the view before the indicator is dismissed, while the
                        // error path reverses that order.
                        getView().getMonthBillSuccess(response.bills);
                        getView().dismissLoading();
                        if (getView() instanceof TradeRecordCallback) {
                            ((TradeRecordCallback) getView()).rollback("", rollbackMonth);
                        }
                    }

                }, new ErrorHandler() {
                            @Override
                            public void onApiError(String code, String msg) {
                                getView().dismissLoading();
                                getView().getMonthBillError(code, msg);
                                if (getView() instanceof TradeRecordCallback) {
                                    ((TradeRecordCallback) getView()).rollback("", errorRollBackMonth);
                                }
                            }
                        }
                );
        disposables.add(disposable);
    }

    @Override
    public void onPreDestroy() {
        // Clearing disposes in-flight calls so their callbacks do not touch the view after
        // teardown, and the composite can still accept new ones.
        disposables.clear();
        super.onPreDestroy();
    }

}
