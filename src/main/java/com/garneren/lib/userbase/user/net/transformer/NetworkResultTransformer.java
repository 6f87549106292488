/*
 * Turns a request that yields a wrapped BaseV2Resp into one that yields only its data, for use
 * with compose. At subscribe time it checks connectivity through the system ConnectivityManager,
 * runs the request on the io scheduler, and treats codes "200" and "201" as success. Any other
 * code is reported to NetV2ObserverManager before the chain fails with ApiV2Error, and every
 * result or error is delivered on the Android main thread.
 */
package com.garneren.lib.userbase.user.net.transformer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garneren.lib.net.ApiError;
import com.garneren.lib.net.ApiV2Error;
import com.garneren.lib.net.NetManager;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.transform.NetV2ObserverManager;

import io.reactivex.SingleTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;

public class NetworkResultTransformer<T> implements SingleTransformer<BaseV2Resp<T>, T> {
    private NetworkResultTransformer() {}

    public static <R> NetworkResultTransformer<R> create() {
        return new NetworkResultTransformer<>();
    }

    @Override
    public SingleSource<T> apply(Single<BaseV2Resp<T>> upstream) {
        return upstream
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // NetManager's config.context must be non-null here, or the network
                        // check throws NullPointerException.
                        if (!isNetworkAvailable(NetManager.getInstance().config.context)) {
                            throw new ApiError(-1, "当前网络不佳，请稍后重试");
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<BaseV2Resp<T>, SingleSource<? extends T>>() {
                    @Override
                    public SingleSource<? extends T> apply(BaseV2Resp<T> resp) throws Exception {
                        String code = resp.code;
                        // Example: code "201" passes like "200"; code "500" notifies observers
                        // first, then the thrown ApiV2Error carries "500" and the server's msg.
                        if ("200".equals(code) || "201".equals(code)) {
                            return Single.just(resp.data);
                        } else {
                            NetV2ObserverManager.getInstance().notifyObserver(resp);
                            throw new ApiV2Error(resp.code, resp.msg);
                        }
                    }
                })
                //除了网络请求交换线程的转换，外部最好别修改线程
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Returns false when there is no active network or when that network is not connected.
     */
    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
