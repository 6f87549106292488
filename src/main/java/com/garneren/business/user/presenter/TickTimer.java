/*
 * Android countdown that writes the whole remaining seconds into VerifyCodePresenter.secondsLeft.
 * It forwards each tick and the finish to the presenter's view while one is attached.
 */
package com.garneren.business.user.presenter;

import android.os.CountDownTimer;

/**
 * <p>Description 短信验证码倒计时<p>
 */

class TickTimer extends CountDownTimer {

    final VerifyCodePresenter presenter;

    TickTimer(VerifyCodePresenter presenter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.presenter = presenter;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the remainder: 45,300 ms left gives 45.
        presenter.secondsLeft = millisUntilFinished / 1000;
        if (presenter.view != null) {
            presenter.view.onTick(presenter.secondsLeft);
        }
    }

    @Override
    public void onFinish() {
        presenter.secondsLeft = 0;
        if (presenter.view != null) {
            presenter.view.onTickFinish();
        }
    }
}
