/*
 * Unwraps a BaseV2Resp into its data for a Single chain, accepting only code "200". It fails early
 * with an ApiError carrying a resource-based message when NetworkUtils reports no network, runs
 * the request on the io scheduler, notifies NetV2ObserverManager of any other code before throwing
 * ApiV2Error, and delivers results on the main thread.
 */
package com.garneren.lib.userbase.user.net.transformer;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.util.NetworkUtils;
import com.garneren.lib.net.ApiError;
import com.garneren.lib.net.ApiV2Error;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.net.transform.NetV2ObserverManager;
import com.garneren.lib.userbase.R;

import io.reactivex.SingleTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;

public class ResultTransformer<T> implements SingleTransformer<BaseV2Resp<T>, T> {
    private ResultTransformer() {}

    public static <R> ResultTransformer<R> create() {
        return new ResultTransformer<>();
    }

    @Override
    public SingleSource<T> apply(Single<BaseV2Resp<T>> upstream) {
        return upstream
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (!NetworkUtils.isNetworkAvailable()) {
                            // The message is read from the app's string resources through
                            // AppProxy's context.
                            throw new ApiError(-1, AppProxy.getInstance().getContext().getString(R.string.user_temp_network_unavailable));
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<BaseV2Resp<T>, SingleSource<? extends T>>() {
                    @Override
                    public SingleSource<? extends T> apply(BaseV2Resp<T> resp) throws Exception {
                        if (!"200".equals(resp.code)) {
                            NetV2ObserverManager.getInstance().notifyObserver(resp);
                            // Appending an empty string turns a null code into the text "null";
                            // for example, a response with no code fails with ApiV2Error("null",
                            // msg).
                            throw new ApiV2Error(resp.code + "", resp.msg);
                        }
                        if (resp.data == null) {//接口成功时data可以为空
                            // A success with no data emits the shared VoidObject through an
                            // unchecked cast, so in that case a caller receives a VoidObject
                            // whatever its T is.
                            return Single.just((T) VoidObject.getInstance());
                        }
                        return Single.just(resp.data);
                    }
                })
                //除了网络请求交换线程的转换，外部最好别修改线程
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}
