/*
 * Receives the outcome of a pay-context query; both the success and the error callback carry a
 * showPassword flag.
 */
package com.garneren.business.ewallet.business.pay.view;

import com.garneren.business.ewallet.base.LoadingView;
import com.garneren.business.ewallet.business.pay.model.response.PayContextBean;

public interface PayContextView extends LoadingView {
    void queryPayContextSuccess(PayContextBean payContextBean, boolean showPassword);

    void queryPayContextError(String code, String msg, boolean showPassword);
}
