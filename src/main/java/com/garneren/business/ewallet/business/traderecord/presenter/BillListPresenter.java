/*
 * Drives the bill list screen: fetches either the regular or the SaltCity bill list, and fetches a
 * single order's details. Both list loads build a request and map the response before the
 * main-thread switch, setting showDate on the first item of each date. They then pass the items
 * and page count to the view. A view that also implements TradeRecordCallback gets rollback with
 * the filter pair on success or the separate error pair on failure. All subscriptions share one
 * composite, which onPreDestroy clears.
 */
package com.garneren.business.ewallet.business.traderecord.presenter;

import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.business.ewallet.business.pay.model.request.OrderQueryRequest;
import com.garneren.business.ewallet.business.pay.model.response.OrderDetailBean;
import com.garneren.business.ewallet.business.traderecord.api.TradeRecordApi;
import com.garneren.business.ewallet.business.traderecord.model.request.BillListRequest;
import com.garneren.business.ewallet.business.traderecord.model.request.SaltCityBillListRequest;
import com.garneren.business.ewallet.business.traderecord.model.response.BillItem;
import com.garneren.business.ewallet.business.traderecord.model.response.BillListResponse;
import com.garneren.business.ewallet.business.traderecord.view.TradeRecordCallback;
import com.garneren.business.ewallet.business.traderecord.view.TradeRecordView;
import com.garneren.lib.net.resp.ErrorHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * @description 账单列表
 */
public class BillListPresenter extends BasePresenter<TradeRecordView> {

    /**
     * Holds every request started by this presenter until onPreDestroy clears it.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    /**
     * errorTradeType and errorDateFilter are used only for the rollback after a failure.
     */
    public void loadBillList(String userId, String tradeType, final String errorTradeType,
                             String cardNo,
                             final int page, final String dateFilter, final String errorDateFilter, String year) {
        BillListRequest request = new BillListRequest();
        request.userId = userId;
        // A case-insensitive "ALL" leaves tradeType null, so no type value is set on the request.
        if ("ALL".equalsIgnoreCase(tradeType)) {
            request.tradeType = null;
        } else {
            request.tradeType = tradeType;
        }
        // The cardNo argument fills startDate, page fills limit, dateFilter is copied, and year
        // fills endDate.
        request.startDate = cardNo;
        request.limit = page;
        request.dateFilter = dateFilter;
        request.endDate = year;
        Disposable disposable = TradeRecordApi.queryBillList(request)
                .map(new Function<BillListResponse, BillListResponse>() {
                    @Override
                    public BillListResponse apply(BillListResponse response) {
                        // Runs before observeOn, so the date marking happens before delivery moves
                        // to the main thread.
                        List<BillItem> list = response.getBillList();
                        String lastDate = null;
                        // lastDate tracks the date of the most recent group start, and each item
                        // is compared only with it.
                        for (int i = 0, size = list.size(); i < size; i++) {
                            BillItem item = list.get(i);
                            // Example with dates d1, d1, d2: items 0 and 2 get showDate, while
                            // item 1 keeps whatever value it already had. The comparison ignores
                            // case, and an empty list leaves nothing marked.
                            if (i == 0) {
                                item.showDate = true;
                                lastDate = item.getDate();
                            } else {
                                String curDate = item.getDate();
                                if (!curDate.equalsIgnoreCase(lastDate)) {
                                    lastDate = curDate;
                                    item.showDate = true;
                                }
                            }
                        }
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BillListResponse>() {
                    @Override
                    public void accept(BillListResponse response) {
                        onBillListLoaded(response);
                    }

                    public void onBillListLoaded(BillListResponse response) {
                        // The page count from the response reaches the view together with the
                        // list. rollback then receives the filters this request was made with.
                        getView().billList(response.getBillList(), response.getPages());
                        if (getView() instanceof TradeRecordCallback) {
                            ((TradeRecordCallback) getView()).rollback(tradeType, dateFilter);
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void onApiError(String code, String msg) {
                        // The view is told of the failure before rollback receives the error pair.
                        getView().tradeError(code, msg);
                        if (getView() instanceof TradeRecordCallback) {
                            ((TradeRecordCallback) getView()).rollback(errorTradeType, errorDateFilter);
                        }
                    }
                });
        disposables.add(disposable);
    }


    /**
     * Wraps the three identifiers in OrderQueryRequest. The detail arrives on the main thread
     * through loadOrderDetail and goes to billDetail, and failures go to tradeError.
     */
    public void loadBillDetail(String userId, String orderNo, String tradeType) {
        OrderQueryRequest request = new OrderQueryRequest(userId, orderNo, tradeType);
        disposables.add(TradeRecordApi.loadOrderDetail(request)
                .subscribe(new Consumer<OrderDetailBean>() {
                    @Override
                    public void accept(OrderDetailBean orderDetailBean) {
                        onDetailLoaded(orderDetailBean);
                    }

                    public void onDetailLoaded(OrderDetailBean bean) {
                        getView().billDetail(bean);
                    }
                }, new ErrorHandler() {
                    @Override
                    public void onApiError(String code, String message) {
                        getView().tradeError(code, message);
                    }
                })
        );
    }

    // 加载盐都账单
    public void loadSaltCityBillList(String userId, String tradeType,
                                     final String errorTradeType,
                                     final int pageIndex, int pageSize, final String dateFilter,
                                     final String errorDateFilter,
                                     String year) {
        // Unlike loadBillList, paging uses pageIndex and pageSize, and startDate is not set.
        SaltCityBillListRequest request = new SaltCityBillListRequest(userId);
        if ("ALL".equalsIgnoreCase(tradeType)) {
            request.tradeType = null;
        } else {
            request.tradeType = tradeType;
        }
        request.pageIndex = pageIndex;
        request.pageSize = pageSize;
        request.dateFilter = dateFilter;
        request.endDate = year;
        Disposable disposable = TradeRecordApi.querySaltCityBillList(request)
                .map(new Function<BillListResponse, BillListResponse>() {
                    @Override
                    public BillListResponse apply(BillListResponse response) {
                        // Flags the response as SaltCity, then marks the first item of each date
                        // exactly as loadBillList does.
                        response.saltCity = true;
                        List<BillItem> list = response.getBillList();
                        String lastDate = null;
                        for (int i = 0, size = list.size(); i < size; i++) {
                            BillItem item = list.get(i);
                            if (i == 0) {
                                item.showDate = true;
                                lastDate = item.getDate();
                            } else {
                                String curDate = item.getDate();
                                if (!curDate.equalsIgnoreCase(lastDate)) {
                                    lastDate = curDate;
                                    item.showDate = true;
                                }
                            }
                        }
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BillListResponse>() {
                    @Override
                    public void accept(BillListResponse response) {
                        onBillListLoaded(response);
                    }

                    public void onBillListLoaded(BillListResponse response) {
                        getView().billList(response.getBillList(), response.getPages());
                        // The success rollback uses tradeType and dateFilter, and the error path
                        // below uses the error pair.
                        if (getView() instanceof TradeRecordCallback) {
                            ((TradeRecordCallback) getView()).rollback(tradeType, dateFilter);
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void onApiError(String code, String msg) {
                        getView().tradeError(code, msg);
                        if (getView() instanceof TradeRecordCallback) {
                            ((TradeRecordCallback) getView()).rollback(errorTradeType, errorDateFilter);
                        }
                    }
                });
        disposables.add(disposable);

    }


    @Override
    public void onPreDestroy() {
        // Disposing pending work first keeps callbacks from reaching the view during teardown.
        disposables.clear();
        super.onPreDestroy();
    }
}
