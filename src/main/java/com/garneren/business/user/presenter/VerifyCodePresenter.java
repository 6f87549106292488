/*
 * Sends SMS codes, rebinds the account's mobile number and submits account cancellation through
 * UserApi, reporting each result to an SmsView. sendSms also starts a 60-second TickTimer that
 * updates secondsLeft, which isCounting reads. All subscriptions go into this instance's
 * disposables. onDestroy clears them, cancels the timer and nulls the view, so callbacks and ticks
 * stop reaching the screen.
 */
package com.garneren.business.user.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.garneren.business.user.api.UserApi;
import com.garneren.business.user.request.ChangeMobileRequest;
import com.garneren.business.user.response.EmptyResponse;
import com.garneren.business.user.response.MobileResponse;
import com.garneren.business.user.response.PaymentCancelResponse;
import com.garneren.business.user.contract.SmsView;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.net.resp.BaseRespThrowableObserver;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * <p>Description 换绑手机和确认验证码和发送短信<p>
 */

public class VerifyCodePresenter implements BasePresenter {

    //    倒计时数字
    long secondsLeft;
    //    总秒数
    private final int countdownSeconds = 60;

    /**
     * Created on the first startCountdown and reused afterwards. onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;


    /**
     * Nulled by onDestroy. The callbacks and TickTimer check it, while sendSms and rebindMobile
     * call it directly and need it set.
     */
    public SmsView view;

    private final CompositeDisposable disposables = new CompositeDisposable();

    public VerifyCodePresenter(SmsView view) {
        this.view = view;

    }

    public void onDestroy() {
        if (!disposables.isDisposed()) {
            disposables.clear();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        view = null;
    }

    public void sendSms(String mobile, String verificationType) {
        // The countdown starts before the request and is not stopped when the request fails, so
        // the wait runs either way.
        startCountdown();
        view.showLoadings();
        final Disposable sendSmsDisp = UserApi.sendSms(mobile, verificationType).subscribe(new Consumer<EmptyResponse>() {
            @Override
            public void accept(EmptyResponse sendSmsResponse) throws Exception {
                if (view != null) {
                    view.dismissLoadings();
                    view.onSmsSent(sendSmsResponse);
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
        disposables.add(sendSmsDisp);
    }

    public void rebindMobile(String mobile, String verificationCode, String credential) {
        view.showLoadings();
        // The currently stored mobile number is sent as oldMobile alongside the new one.
        String oldMobile = AppProxy.getInstance().getUserManager().getMobile();
        final ChangeMobileRequest request;
        // TextUtils.isEmpty treats null and "" alike; either one picks the four-argument
        // constructor, which leaves credential null.
        if (TextUtils.isEmpty(credential)){
            // The verification type is fixed for rebinding rather than passed in by the caller.
            request = new ChangeMobileRequest(mobile,verificationCode,"SMS_REBIND_MOBILE",oldMobile);
        }else {
            request = new ChangeMobileRequest(mobile,verificationCode,"SMS_REBIND_MOBILE",oldMobile,credential);
        }
        final Disposable rebindMobile = UserApi.rebindMobile(request).subscribe(new Consumer<MobileResponse>() {
            @Override
            public void accept(MobileResponse mobileResponse) throws Exception {
                if (view != null) {
                    view.dismissLoadings();
                    view.onMobileRebound(mobileResponse);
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
        disposables.add(rebindMobile);
    }

    public void startCountdown() {
        if (countDownTimer == null) {
            // 60 * 1000 gives 60,000 ms in total, with a tick every 1,000 ms; the int product
            // widens to long.
            countDownTimer = new TickTimer(this, countdownSeconds * 1000, 1000);
        }
        // The timer is reused, and start() runs it again from the full 60,000 ms.
        countDownTimer.start();
    }

    //    是否正在倒计时
    public boolean isCounting() {
        // secondsLeft is 0 before the first tick and after onFinish, so both read as not counting;
        // a tick at 59 seconds makes this true.
        return secondsLeft != 0;
    }

    public void cancelAccount(String credential, String verificationCode) {
        // Passes a fixed first argument of "1"; no loading is shown before the request, though
        // both callbacks dismiss it.
        final Disposable cancelAccountDisp = UserApi.cancelAccount("1",credential, verificationCode).subscribe(new Consumer<PaymentCancelResponse>() {
            @Override
            public void accept(PaymentCancelResponse accountCancelResponse) throws Exception {
                if (view != null) {
                    view.dismissLoadings();
                    view.onAccountCancelled(accountCancelResponse);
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
        disposables.add(cancelAccountDisp);
    }
}
