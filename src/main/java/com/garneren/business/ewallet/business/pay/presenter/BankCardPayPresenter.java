/*
 * Requests an SMS verification code for a bank card payment and reports the outcome to a
 * BankCardBindView.
 */
package com.garneren.business.ewallet.business.pay.presenter;

import com.garneren.business.ewallet.business.bankcard.api.BankCardApi;
import com.garneren.business.ewallet.business.bankcard.service.response.SendMsgResponse;
import com.garneren.business.ewallet.business.bankcard.presenter.password.BankCardBasePresenter;
import com.garneren.business.ewallet.business.pay.view.BankCardBindView;
import com.garneren.lib.net.resp.ErrorHandler;

import io.reactivex.functions.Consumer;

public class BankCardPayPresenter extends BankCardBasePresenter<BankCardBindView> {

    /**
     * The request is added to the inherited disposables. On success the SMS is marked as sent
     * before the view shows the response. An API error goes through handleSendError before the
     * view shows it, and both paths clear the loading state.
     */
    public void queryBankCardPay(String bankCardId, String encryString, String phoneNo, long time) {
        disposables.add(BankCardApi.sendSmsCode(bankCardId, encryString, phoneNo, time).subscribe(new Consumer<SendMsgResponse>() {
            @Override
            public void accept(SendMsgResponse response) {
                setSmsSent(true);
                getView().showBankCard(response);
                getView().dismissLoading();
            }
        }, new ErrorHandler() {
            @Override
            public void onApiError(String code, String msg) {
                handleSendError(code, msg);
                getView().showQueryError(code, msg);
                getView().dismissLoading();
            }
        }));
    }


}
