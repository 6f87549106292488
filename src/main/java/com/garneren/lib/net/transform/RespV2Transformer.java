/*
 * Works like RespTransformer with string codes, adding one step: a failed response is broadcast to
 * NetV2ObserverManager's observers before the error is raised, so app-wide handlers see it even if
 * the subscriber ignores errors.
 */
package com.garneren.lib.net.transform;

import com.garneren.lib.base.util.NetworkUtils;
import com.garneren.lib.net.ApiV2Error;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * BaseV2Resp 转为其 data：先判断网络，code 为 "200" 时发出 data（为空时发出 VoidObject），
 * 否则转告 NetV2ObserverManager 后抛出 ApiV2Error(code, msg)；请求在 io 线程，结果回到主线程。
 */
public class RespV2Transformer<T> implements SingleTransformer<BaseV2Resp<T>, T> {

    private RespV2Transformer() {
    }

    public static <T> RespV2Transformer<T> newInstance() {
        return new RespV2Transformer<>();
    }

    @Override
    public SingleSource<T> apply(Single<BaseV2Resp<T>> upstream) {
        return upstream.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                if (!NetworkUtils.isNetworkAvailable()) {
                    // An offline failure carries code "-1" and is not broadcast, since only the
                    // flatMap step notifies.
                    throw new ApiV2Error("-1", "当前网络不佳，请稍后重试");
                }
            }
        }).subscribeOn(Schedulers.io()).flatMap(new Function<BaseV2Resp<T>, SingleSource<? extends T>>() {
            @Override
            public SingleSource<? extends T> apply(BaseV2Resp<T> resp) {
                // Comparing from the literal makes a null code count as failure instead of
                // throwing; "0200" or " 200" also fail.
                if (!"200".equals(resp.code)) {
                    // Called on the thread that delivered the response, before the switch to the
                    // main thread and before the subscriber's onError.
                    NetV2ObserverManager.getInstance().notifyObserver(resp);
                    throw new ApiV2Error(resp.code, resp.msg);
                }
                if (resp.data == null) {
                    // Null data becomes VoidObject, as a Single may not emit null.
                    return Single.just((T) VoidObject.getInstance());
                }
                return Single.just(resp.data);
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }
}
