/*
 * Applied with compose to a Single of BaseResp, so the subscriber gets the payload itself or an
 * ApiError that BaseRespObserver can split into a code and a message.
 */
package com.garneren.lib.net.transform;

import com.garneren.lib.base.util.NetworkUtils;
import com.garneren.lib.net.ApiError;
import com.garneren.lib.net.resp.BaseResp;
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
 * BaseResp 转为其 data：先判断网络，code 为 200 时发出 data（为空时发出 VoidObject），
 * 否则抛出 ApiError(code, msg)；请求在 io 线程，结果回到主线程。
 */
public class RespTransformer<T> implements SingleTransformer<BaseResp<T>, T> {

    private RespTransformer() {
    }

    /**
     * A new instance per call; it holds no state.
     */
    public static <T> RespTransformer<T> newInstance() {
        return new RespTransformer<>();
    }

    @Override
    public SingleSource<T> apply(Single<BaseResp<T>> upstream) {
        // doOnSubscribe sits above subscribeOn, so the network check runs on an io thread at
        // subscription, and its exception ends the Single with that error.
        return upstream.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                if (!NetworkUtils.isNetworkAvailable()) {
                    throw new ApiError(-1, "当前网络不佳，请稍后重试");
                }
            }
        }).subscribeOn(Schedulers.io()).flatMap(new Function<BaseResp<T>, SingleSource<? extends T>>() {
            @Override
            public SingleSource<? extends T> apply(BaseResp<T> resp) {
                // Any code but 200 fails, e.g. 401 becomes ApiError(401, msg).
                if (resp.code != 200) {
                    throw new ApiError(resp.code, resp.msg);
                }
                if (resp.data == null) {
                    // A null data still counts as success; VoidObject is emitted because a Single
                    // cannot emit null.
                    return Single.just((T) VoidObject.getInstance());
                }
                return Single.just(resp.data);
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }
}
