/*
 * Loads the wallet's cash-in/out records and prepares them for YueRecordAdapter. The response list
 * is walked once to set each row's dayKey and to flag a day's first row (showDate) and last row
 * (lastOfDay). The list is then handed to the view, and API errors go to tradeError. Subscriptions
 * are collected and cleared when the view detaches.
 */
package com.garneren.business.ewallet.business.traderecord.presenter;

import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.business.ewallet.business.traderecord.model.response.YueBillItem;
import com.garneren.business.ewallet.business.traderecord.model.request.CashInOutRequest;
import com.garneren.business.ewallet.business.traderecord.api.TradeRecordApi;
import com.garneren.business.ewallet.business.traderecord.model.response.CashInOutResponse;
import com.garneren.business.ewallet.business.traderecord.view.AvailBalanceView;
import com.garneren.lib.net.resp.ErrorHandler;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 加载钱包余额
 */
public class AvailBalancePresenter extends BasePresenter<AvailBalanceView> {

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * pageIndex and pageSize go straight into CashInOutRequest. Each call starts a new request
     * without cancelling earlier ones.
     */
    public void loadAvailBalance(String userId, String fundRecent, final int pageIndex, int pageSize) {
        Disposable disposable = TradeRecordApi.queryCashInOut(
                new CashInOutRequest(userId, fundRecent, pageIndex, pageSize))
                .subscribe(new Consumer<CashInOutResponse>() {
                    @Override
                    public void accept(CashInOutResponse cashInOutResponse) {
                        onBalanceLoaded(cashInOutResponse);
                    }

                    // 标记每天的第一条（显示日期）和最后一条（隐藏分割线）
                    public void onBalanceLoaded(CashInOutResponse data) {
                        // A null list is replaced by an empty one, so the view receives a non-null
                        // list on success.
                        if (data.balanceList == null) {
                            data.balanceList = new ArrayList<>();
                        } else {
                            List<YueBillItem> list = data.balanceList;
                            if (list != null && list.size() > 0) {
                                // The first row always starts a day. Its lastOfDay is set
                                // provisionally and is cleared if the next row shares its dayKey.
                                list.get(0).showDate = true;
                                list.get(0).lastOfDay = true;
                                list.get(0).dayKey = list.get(0).getDayKey();
                                for (int i = 1; i < list.size(); i++) {
                                    list.get(i).dayKey = list.get(i).getDayKey();
                                    // Example with dayKeys A, A, B: row 0 gets showDate. At i=1,
                                    // row 0 loses lastOfDay and row 1 gets it. At i=2, row 1 keeps
                                    // lastOfDay, and row 2 gets both showDate and lastOfDay.
                                    if (list.get(i - 1).dayKey.equals(list.get(i).dayKey)) {
                                        list.get(i - 1).lastOfDay = false;
                                        list.get(i).lastOfDay = true;
                                    } else {
                                        list.get(i - 1).lastOfDay = true;
                                        list.get(i).lastOfDay = true;
                                        list.get(i).showDate = true;
                                    }
                                }
                            }
                        }
                        getView().availBalanceList(data.balanceList);
                    }
                }, new ErrorHandler() {
                            @Override
                            public void onApiError(String code, String msg) {
                                getView().tradeError(code, msg);
                            }
                        }
                );
        disposables.add(disposable);
    }

    @Override
    public void detachView(boolean retainInstance) {
        // clear disposes pending requests so no callback reaches a detached view, and the
        // composite stays usable for later loads.
        disposables.clear();
        super.detachView(retainInstance);
    }
}
