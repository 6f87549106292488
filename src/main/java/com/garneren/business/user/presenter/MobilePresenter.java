/*
 * Checks an identity number's legality and whether a mobile number is already bound, through
 * UserApi, and reports the results to a MobileView. Each call shows loading, subscribes and stores
 * the subscription. Success dismisses loading and calls the view's matching callback; errors call
 * onError. onDestroy clears pending subscriptions and nulls the view.
 */
package com.garneren.business.user.presenter;

import com.garneren.business.user.api.UserApi;
import com.garneren.business.user.response.MobileResponse;
import com.garneren.business.user.contract.MobileView;
import com.garneren.lib.net.resp.BaseRespThrowableObserver;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * <p>Description 校验合法性 / 验证是否绑定过手机号<p>
 */

public class MobilePresenter implements BasePresenter {

    /**
     * Nulled by onDestroy. The callbacks check it, but the request methods call it directly, so
     * they must only run before onDestroy or they throw NullPointerException.
     */
    public MobileView view;

    /**
     * Hides the interface constant of the same name, so each instance tracks only its own
     * requests.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public MobilePresenter(MobileView view) {
        this.view = view;
    }

    /**
     * clear() cancels only this presenter's pending requests.
     */
    public void onDestroy() {
        if (!disposables.isDisposed()) {
            disposables.clear();
        }

        view = null;
    }

    //    校验合法性
    public void checkLegality(String identityNumber) {
        // Shown before the request; both the success and error paths dismiss it.
        view.showLoadings();
        final Disposable checkLegalityDisp = UserApi.checkLegality(identityNumber).subscribe(new Consumer<MobileResponse>() {
            @Override
            public void accept(MobileResponse mobileResponse) throws Exception {
                if (view != null) {
                    view.dismissLoadings();
                    view.onLegalityChecked(mobileResponse);
                }
            }
        }, new BaseRespThrowableObserver() {
            @Override
            public void onV2Error(String errorCode, String errorMessage) {
                // Base handling runs first, then the view's dismissLoadings and onError, in that
                // order.
                super.onV2Error(errorCode, errorMessage);
                if (view != null) {
                    view.dismissLoadings();
                    view.onError(errorCode, errorMessage);
                }
            }
        });
        // Added once subscribe returns; onDestroy's clear() disposes it if it is still pending.
        disposables.add(checkLegalityDisp);
    }

    //    验证是否绑定过手机号
    public void verifyMobile(String mobile) {
        // Same flow as checkLegality, but the result goes to onMobileVerified.
        view.showLoadings();
        final Disposable verifyMobileDisp = UserApi.verifyMobile(mobile).subscribe(new Consumer<MobileResponse>() {
            @Override
            public void accept(MobileResponse mobileResponse) throws Exception {
                if (view != null) {
                    view.dismissLoadings();
                    view.onMobileVerified(mobileResponse);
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
        disposables.add(verifyMobileDisp);
    }
}
