/*
 * Handles the account side of the password flows for a PasswordView. verifyAccount requests an SMS
 * code and passes the outcome to the inherited onActionSuccess and onError. resetPassword
 * validates the SMS code and, on success, passes the returned code to gotoSetPassWord. Both show
 * loading first and add their subscription to the inherited disposables.
 */
package com.garneren.business.ewallet.business.bankcard.presenter.password;

import com.garneren.business.ewallet.business.account.net.AccountApi;
import com.garneren.business.ewallet.business.bankcard.view.PasswordView;
import com.garneren.business.ewallet.business.pwd.api.response.ValidPwdResponse;
import com.garneren.lib.net.resp.ErrorHandler;
import com.garneren.lib.net.resp.Singleton;
import com.garneren.lib.pay.common.util.ToastUtils;

import io.reactivex.functions.Consumer;

public class AccountPasswordPresenter extends BankCardBasePresenter<PasswordView> {

    public void verifyAccount(String setPassWord, String verifyNumber){
        getView().showLoading("");
        disposables.add(AccountApi.sendSmsCode(setPassWord, verifyNumber)
                .subscribe(new Consumer<Singleton>() {
                    @Override
                    public void accept(Singleton baseResponse) {
                        // Unlike resetPassword, this path does not call dismissLoading itself; it
                        // only calls the inherited handler with true.
                        onActionSuccess(true);
                    }
                }, new ErrorHandler() {
                    @Override
                    public void onApiError(String errorcode, String exception) {
                        onError(errorcode, exception);
                    }
                }));
    }

    public void resetPassword(String phone, String validCode, String requestId){
        getView().showLoading("");
        disposables.add(AccountApi.validSms(phone, validCode, requestId)
                .subscribe(new Consumer<ValidPwdResponse>() {
                    @Override
                    public void accept(ValidPwdResponse baseResponse) {
                        getView().dismissLoading();
                        // The response's return code is what the view receives as its requestId
                        // argument.
                        getView().gotoSetPassWord(baseResponse.returnCode);
                    }
                }, new ErrorHandler() {
                    @Override
                    public void onApiError(String errorcode, String exception) {
                        getView().dismissLoading();
                        // Errors here appear only as a toast of the message, and the view gets no
                        // error callback.
                        ToastUtils.showText(exception);
                    }
                }));
    }
}
