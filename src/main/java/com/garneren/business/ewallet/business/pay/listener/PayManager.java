/*
 * Runs an Alipay order string through the SDK's PayTask and reports the outcome through
 * PayCallback on the main thread. payV2 blocks until the user is done in Alipay, so it runs on an
 * IO thread. The returned Disposable belongs to the caller, and disposing it stops the callback
 * from being delivered.
 */
package com.garneren.business.ewallet.business.pay.listener;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.garneren.business.ewallet.business.pay.manager.PayCallback;

import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 支付宝支付：在后台线程用订单串调起支付宝，结果回到主线程。resultStatus 9000 为支付成功。
 */
public class PayManager {

    private static final String STATUS_SUCCESS = "9000";

    public static Disposable pay(final Activity activity, final String orderInfo, final PayCallback callback) {
        return Single.fromCallable(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() {
                return new PayTask(activity).payV2(orderInfo, true);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, String>>() {
                    @Override
                    public void accept(Map<String, String> result) {
                        // Only a resultStatus of exactly "9000" counts as success. Any other code,
                        // or a missing key, reports false along with the memo text.
                        callback.onResult(result.get("memo"), STATUS_SUCCESS.equals(result.get("resultStatus")));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Exceptions from the SDK call arrive here, and only their message is
                        // passed on; that message may be null.
                        callback.onError(throwable.getMessage());
                    }
                });
    }
}
