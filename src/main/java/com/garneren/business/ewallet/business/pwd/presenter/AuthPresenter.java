/*
 * Runs identity verification and then an SMS code request, chaining the two AccountApi calls so
 * that the code is requested only after validCert succeeds. Results arrive on the main thread,
 * where the view is told of success or failure and its loading indicator is hidden. Subscriptions
 * are kept in a CompositeDisposable that detachView clears, so no callbacks reach a detached view.
 */
package com.garneren.business.ewallet.business.pwd.presenter;

import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.business.ewallet.business.account.net.AccountApi;
import com.garneren.business.ewallet.business.pwd.view.AuthenticationView;
import com.garneren.lib.net.resp.ErrorHandler;
import com.garneren.lib.net.resp.Singleton;

import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class AuthPresenter extends BasePresenter<AuthenticationView> {
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * isForget selects the SMS purpose sent with the request: FORGET_PSW when true, SET_PSW
     * otherwise. An error in either step skips anything after it and goes straight to onApiError.
     */
    public void authenticate(final String memberNo, String name, String idCard, final boolean isForget) {
        getView().showLoading("");
        disposables.add(AccountApi.validCert(memberNo, name, idCard)
                .flatMap(new Function<Singleton, SingleSource<Singleton>>() {

                    @Override
                    public SingleSource<Singleton> apply(Singleton singleton) {
                        return requestSmsCode(singleton);
                    }

                    // The validCert result itself is ignored; its success only decides whether
                    // this request is sent.
                    public SingleSource<Singleton> requestSmsCode(Singleton singleton) {
                        return AccountApi.sendSmsCode(memberNo, isForget ? "FORGET_PSW" : "SET_PSW");
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Singleton>() {
                    @Override
                    public void accept(Singleton singleton) {
                        onSuccess(singleton);
                    }

                    public void onSuccess(Singleton singleton) {
                        getView().authenticationSuccess();
                        getView().dismissLoading();
                    }
                }, new ErrorHandler() {
                    @Override
                    public void onApiError(String errorCode, String errorMsg) {
                        getView().authenticationError(errorCode, errorMsg);
                        getView().dismissLoading();
                    }
                }));
    }


    @Override
    public void detachView(boolean retainInstance) {
        // clear() disposes pending calls but keeps the container usable, so authenticate still
        // works if the presenter is attached again.
        disposables.clear();
        super.detachView(retainInstance);
    }
}
