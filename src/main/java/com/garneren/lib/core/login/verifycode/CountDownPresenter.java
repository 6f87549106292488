/*
 * Base presenter for verify-code requests that blocks new requests while a resend countdown runs.
 * requestVerifyCode calls the subclass's sendVerifyCode only when remainingSeconds is 0.
 * startCountDown then runs an Android CountDownTimer that updates remainingSeconds and reports
 * each tick and the finish to the attached view. A view must be attached before any request or
 * tick, and release cancels the timer and reopens requests.
 */
package com.garneren.lib.core.login.verifycode;

import android.os.CountDownTimer;

public abstract class CountDownPresenter implements VerifyCodeContract.Presenter {
    private final int durationSeconds;
    protected VerifyCodeContract.View view;
    private CountDownTimer countDownTimer;
    //用于计时结束的时候设置为0,其他时候应该大于0
    private long remainingSeconds;

    @Override
    public void attachView(Object view) {
        setView((VerifyCodeContract.View) view);
    }

    public CountDownPresenter() {
        this(60);
    }

    public CountDownPresenter(int durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    public void setView(VerifyCodeContract.View view) {
        this.view = view;
    }

    @Override
    public void requestVerifyCode(String phone) {
        if (remainingSeconds == 0) {
            sendVerifyCode(phone);
            view.onFetchingCode();
        }
    }


    @Override
    public void startCountDown() {
        if (countDownTimer == null) {
            // The default of 60 seconds gives a 60000 ms timer that ticks every second.
            countDownTimer = new CountDownTimer(durationSeconds * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division floors the value, so 59400 ms left gives 59.
                    remainingSeconds = millisUntilFinished / 1000;
                    view.onTick(remainingSeconds);
                }

                @Override
                public void onFinish() {
                    remainingSeconds = 0;
                    view.onTickFinish();
                }
            };
        }
        countDownTimer.start();
    }


    @Override
    public void release() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        remainingSeconds = 0;
    }


    @Override
    public boolean isCountingDown() {
        return remainingSeconds != 0;
    }
}
