/*
 * Shared presenter logic for SMS code pages: a 60-second resend countdown pushed to the view, and
 * the handling of send success and failure. Each view call first checks getView() for null,
 * because ticks and results can arrive after the view has detached. startCountDown disposes any
 * previous countdown first, so only one runs at a time, and detachView stops it and clears
 * disposables.
 */
package com.garneren.business.ewallet.business.bankcard.presenter.password;

import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.business.ewallet.business.bankcard.view.PasswordView;
import com.garneren.lib.pay.common.util.ToastUtils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * 短信验证码页的公共逻辑：60 秒重发倒计时（每秒 showElapseTime，结束 showElapseTimeUp），
 * 发送结果与失败的处理。
 */
public class BankCardBasePresenter<V extends PasswordView> extends BasePresenter<V> {

    static final int COUNT_DOWN_SECONDS = 60;

    protected CompositeDisposable disposables = new CompositeDisposable();

    private Disposable countDown;
    private boolean smsSent;

    /**
     * 进入页面时短信已由前一步发出（绑卡 / 发送短信接口），这里开始重发倒计时。
     */
    public void sendVerifyCode() {
        setSmsSent(true);
        startCountDown();
    }

    public void startCountDown() {
        stopCountDown();
        final V view = getView();
        if (view == null) {
            return;
        }
        view.showElapseTime(COUNT_DOWN_SECONDS);
        // intervalRange(1, 60, 1 s delay, 1 s period) emits 1 to 60, one per second. With the 60
        // shown just above, the view sees 60, 59, ..., 1; the tick with passed 60 is skipped, and
        // completion right after it calls showElapseTimeUp at about 60 s.
        countDown = Observable.intervalRange(1, COUNT_DOWN_SECONDS, 1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long passed) {
                        V v = getView();
                        if (v != null && passed < COUNT_DOWN_SECONDS) {
                            v.showElapseTime((int) (COUNT_DOWN_SECONDS - passed));
                        }
                    }
                }, new Consumer<Throwable>() {
                    // An error ends the countdown without calling showElapseTimeUp.
                    @Override
                    public void accept(Throwable throwable) {
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        V v = getView();
                        if (v != null) {
                            v.showElapseTimeUp();
                        }
                    }
                });
    }

    private void stopCountDown() {
        if (countDown != null) {
            countDown.dispose();
            countDown = null;
        }
    }

    public void setSmsSent(boolean sent) {
        this.smsSent = sent;
    }

    /**
     * 发送失败：倒计时停止，重新获取可点。
     */
    public void handleSendError(String code, String msg) {
        // The flag is cleared and the countdown stopped before showElapseTimeUp, so the view ends
        // in the same state as when a countdown finishes.
        setSmsSent(false);
        stopCountDown();
        V view = getView();
        if (view != null) {
            view.showElapseTimeUp();
        }
    }

    /**
     * 重发成功：关闭加载，sent 为 true 时重新倒计时。
     */
    public void onActionSuccess(boolean sent) {
        V view = getView();
        if (view != null) {
            view.dismissLoading();
        }
        setSmsSent(sent);
        // When sent is false, this only dismisses loading and records the flag; a countdown that
        // is already running keeps running.
        if (sent) {
            startCountDown();
        }
    }

    public void onError(String code, String msg) {
        V view = getView();
        if (view != null) {
            view.dismissLoading();
        }
        // Loading is dismissed first, then the same reset as handleSendError is done, and finally
        // the message is shown as a toast.
        handleSendError(code, msg);
        ToastUtils.showText(msg);
    }

    @Override
    public void detachView(boolean retainInstance) {
        stopCountDown();
        disposables.clear();
        super.detachView(retainInstance);
    }
}
