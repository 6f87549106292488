/*
 * Starts external payments for PayInputView and reports the outcome. launchPay hands a bill string
 * to PayManager.pay and keeps the returned disposable, mapping a successful result to showMessage
 * and a failed result or an error to showInputState with false. launchWechatPay sends the pay info
 * through WxPayUtils and shows a warning on success or a retry prompt otherwise.
 */
package com.garneren.business.ewallet.business.pay.presenter;

import android.app.Activity;
import android.content.Context;

import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.business.ewallet.business.pay.manager.PayCallback;
import com.garneren.business.ewallet.business.pay.listener.PayManager;
import com.garneren.business.ewallet.business.pay.model.response.WechatPayInfo;
import com.garneren.business.ewallet.business.pay.view.PayInputView;
import com.garneren.business.ewallet.business.pay.wxpay.WxPayUtils;

import io.reactivex.disposables.CompositeDisposable;

public class WechatPayPresenter extends BasePresenter<PayInputView> {

    protected CompositeDisposable disposables = new CompositeDisposable();

    public void launchPay(Activity activity, String bill) {
        disposables.add(PayManager.pay(activity, bill, new PayCallback() {
            @Override
            public void onResult(String tip, boolean isSuccess) {
                if (isSuccess) {
                    getView().showMessage(tip);
                } else {
                    getView().showInputState(tip, false);
                }
            }

            @Override
            public void onError(String tip) {
                getView().showInputState(tip, false);
            }
        }));
    }


    public void launchWechatPay(Context context, WechatPayInfo payInfo) {
        boolean result = false;
        // Any exception from sendPayRequest is printed and leaves result false, so it is shown the
        // same way as a refused request, with the retry prompt.
        try {
            result = WxPayUtils.sendPayRequest(context, payInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result) {
            getView().showWarning("微信支付拉起成功");
        } else {
            getView().showRetry("微信支付拉起失败");
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Disposes the pending PayManager work before super detaches the view.
        disposables.clear();
        super.detachView(retainInstance);
    }
}
