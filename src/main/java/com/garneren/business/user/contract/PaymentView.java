package com.garneren.business.user.contract;

import com.garneren.business.user.response.PaymentCancelResponse;

/**
 * Screen of AccountCancelPresenter: whether the wallet is closed, and the cancellation's answer.
 */
public interface PaymentView {

    void dismissLoadings();

    void isFinishPay(PaymentCancelResponse response);

    void onCancelSubmitted(PaymentCancelResponse response);

    void onError(String errorCode, String errorMessage);
}
