/*
 * Checks a payment password through PasswordService and gives the view the returned returnCode on
 * success, or the error code and message on failure. Calls are tracked in a CompositeDisposable
 * and cleared on detach.
 */
package com.garneren.business.ewallet.business.pwd.presenter;

import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.business.ewallet.business.pwd.api.response.ValidPwdResponse;
import com.garneren.business.ewallet.business.pwd.service.PasswordService;
import com.garneren.business.ewallet.business.pwd.view.VerifyPasswordView;
import com.garneren.lib.net.resp.ErrorHandler;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class VerifyPasswordPresenter extends BasePresenter<VerifyPasswordView> {
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Loading is always shown, but on success it is hidden only when showLoading is true, which
     * lets a caller keep the indicator up while it goes on to use the returned code; errors always
     * hide it.
     */
    public void validatePassword(String pwd, final boolean showLoading) {
        getView().showLoading("");
        disposables.add(PasswordService.validatePassword(pwd)
                .subscribe(new Consumer<ValidPwdResponse>() {
                    @Override
                    public void accept(ValidPwdResponse singleton) {
                       onSuccess(singleton);
                    }

                    public void onSuccess(ValidPwdResponse validPwdResponse) {
                        if(showLoading) {
                            getView().dismissLoading();
                        }
                        getView().verifyPwdSuccess(validPwdResponse.returnCode);
                    }
                }, new ErrorHandler() {
                    @Override
                    public void onApiError(String errorCode, String errorMsg) {
                        getView().dismissLoading();
                        getView().verifyPwdError(errorCode, errorMsg);
                    }
                }));
    }

    @Override
    public void detachView(boolean retainInstance) {
        disposables.clear();
        super.detachView(retainInstance);
    }
}
