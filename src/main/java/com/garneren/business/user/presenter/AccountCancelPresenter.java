/*
 * Sends two account-cancellation requests through UserApi and hands each result or error back to
 * the PaymentView given at construction. Each subscription is added to the presenter's own
 * disposables. onDestroy clears them and drops the view, so the owning screen must call onDestroy
 * when it goes away. On both success and error the callbacks first dismiss the loading indicator,
 * then report the response or the error code and message.
 */
package com.garneren.business.user.presenter;

import com.garneren.business.user.api.UserApi;
import com.garneren.business.user.response.PaymentCancelResponse;
import com.garneren.business.user.contract.PaymentView;
import com.garneren.lib.net.resp.BaseRespThrowableObserver;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * <p>Description 提交注销账号请求<p>
 */

public class AccountCancelPresenter implements BasePresenter{
    /**
     * Set by the constructor and nulled by onDestroy; every callback checks it, so a result that
     * arrives after destroy does not touch the view.
     */
    public PaymentView view;

    /**
     * This private field hides the interface's shared container of the same name, so clearing it
     * cancels only this presenter's calls.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public AccountCancelPresenter(PaymentView view){
        this.view = view;
    }

    /**
     * clear() cancels this presenter's pending requests and, unlike dispose(), leaves the
     * container usable.
     */
    public void onDestroy() {
        if (!disposables.isDisposed()) {
            disposables.clear();
        }

        view = null;
    }
    /**
     * Success goes to view.isFinishPay; this method calls no showLoadings before the request,
     * though both callbacks dismiss loading.
     */
    public void queryPaymentCancel() {
        final Disposable queryPaymentCancelDisposable = UserApi.queryPaymentCancel().subscribe(new Consumer<PaymentCancelResponse>() {
            @Override
            public void accept(PaymentCancelResponse paymentResponse) throws Exception {
                if (view != null) {
                    view.dismissLoadings();
                    view.isFinishPay(paymentResponse);
                }
            }
        }, new BaseRespThrowableObserver() {
            @Override
            public void onV2Error(String errorCode, String errorMessage) {
                // The base observer's handling runs before the view is told.
                super.onV2Error(errorCode, errorMessage);
                if (view != null) {
                    view.dismissLoadings();
                    view.onError(errorCode, errorMessage);
                }
            }
        });
        disposables.add(queryPaymentCancelDisposable);
    }

    public void submitCancel(String verificationCode, String credential) {

        // Also shows no loading first, and the result goes to view.onCancelSubmitted rather than isFinishPay.
        final Disposable queryPaymentCancelDisposable = UserApi.submitCancel(verificationCode,credential).subscribe(new Consumer<PaymentCancelResponse>() {
            @Override
            public void accept(PaymentCancelResponse paymentResponse) throws Exception {
                if (view != null) {
                    view.dismissLoadings();
                    view.onCancelSubmitted(paymentResponse);
                }
            }
        }, new BaseRespThrowableObserver() {
            @Override
            public void onV2Error(String errorCode, String errorMessage) {
                super.onV2Error(errorCode, errorMessage);
                if (view != null) {
                    view.dismissLoadings();
                    view.onError(errorCode, errorMessage);
                }
            }
        });
        disposables.add(queryPaymentCancelDisposable);
    }
}
