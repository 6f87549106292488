/*
 * Loads the payment options for one order and hands them to PayContextView. queryPayContext shows
 * a loading state, subscribes to PayOrderKt.getPayContext, whose results already arrive on the
 * main thread, and ends in queryPayContextSuccess or queryPayContextError, each followed by
 * dismissLoading. isRefresh is only passed back to the view in both outcomes.
 */
package com.garneren.business.ewallet.business.pay.presenter;

import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.business.ewallet.business.pay.model.response.PayContextBean;
import com.garneren.business.ewallet.business.pay.model.response.PayTypeBean;
import com.garneren.business.ewallet.business.pay.order.PayOrderKt;
import com.garneren.business.ewallet.business.pay.view.PayContextView;
import com.garneren.lib.net.resp.ErrorHandler;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class PayContextPresenter extends BasePresenter<PayContextView> {

    protected CompositeDisposable disposables = new CompositeDisposable();

    public void queryPayContext(String merchantNo, String memberNo, String mchOrderNo, String payScene, final boolean isRefresh) {
        getView().showLoading("");
        disposables.add(PayOrderKt.getPayContext(merchantNo, memberNo, mchOrderNo, payScene)
                .subscribe(new Consumer<PayContextBean>() {
                    @Override
                    public void accept(PayContextBean payContextBean) {
                        // 过滤掉银联快捷支付
                        List<PayTypeBean> payTypes = payContextBean.payTypes;
                        // Builds a new list instead of removing in place; a null list from the
                        // server becomes empty, so the view never gets null payTypes. The match is
                        // exact and case-sensitive: [BALANCE, UNIONQUICKPAY, WECHAT] becomes
                        // [BALANCE, WECHAT].
                        List<PayTypeBean> payTypeList = new ArrayList<>();
                        if (payTypes != null) {
                            for (PayTypeBean item : payTypes) {
                                if (!"UNIONQUICKPAY".equals(item.payType)) {
                                    payTypeList.add(item);
                                }
                            }
                        }
                        payContextBean.payTypes = payTypeList;
                        // The view receives the filtered bean before the loading state is removed.
                        getView().queryPayContextSuccess(payContextBean, isRefresh);
                        getView().dismissLoading();
                    }

                }, new ErrorHandler() {
                    @Override
                    public void onApiError(String errCode, String errMsg) {
                        getView().queryPayContextError(errCode, errMsg, isRefresh);
                        getView().dismissLoading();
                    }
                }));
    }

}
