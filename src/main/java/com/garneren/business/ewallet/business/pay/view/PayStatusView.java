/*
 * PayStatusPresenter drives this view: a final order result, an error with code and message, or a
 * retry prompt.
 */
package com.garneren.business.ewallet.business.pay.view;

import com.garneren.business.ewallet.base.LoadingView;
import com.garneren.business.ewallet.business.pay.model.response.OrderDetailBean;

public interface PayStatusView extends LoadingView {
    void showPayResult(OrderDetailBean orderDetailBean);

    void showPayError(String code, String msg);

    void showPayRetry();
}
