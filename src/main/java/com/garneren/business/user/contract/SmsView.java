package com.garneren.business.user.contract;

import com.garneren.business.user.response.EmptyResponse;
import com.garneren.business.user.response.MobileResponse;
import com.garneren.business.user.response.PaymentCancelResponse;

/**
 * Screen of VerifyCodePresenter: the SMS code, its countdown, the phone change and the account
 * cancellation.
 */
public interface SmsView {

    void showLoadings();

    void dismissLoadings();

    void onSmsSent(EmptyResponse response);

    void onMobileRebound(MobileResponse response);

    void onAccountCancelled(PaymentCancelResponse response);

    void onError(String errorCode, String errorMessage);

    void onTick(long secondsLeft);

    void onTickFinish();
}
