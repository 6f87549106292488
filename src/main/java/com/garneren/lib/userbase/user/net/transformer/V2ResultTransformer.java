/*
 * Unwraps a BaseV2Resp into its data on code "200" only, with the same thread layout as the other
 * transformers: a network check at subscribe, the request on io, delivery on the Android main
 * thread. On any other code it notifies NetV2ObserverManager and throws ApiV2Error. When the
 * response has data, the error message holds the full response as JSON, so callers can read it
 * back.
 */
package com.garneren.lib.userbase.user.net.transformer;

import com.google.gson.Gson;
import com.garneren.lib.base.util.NetworkUtils;
import com.garneren.lib.net.ApiV2Error;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.transform.NetV2ObserverManager;

import io.reactivex.SingleTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;

public class V2ResultTransformer<SUCC_DATA> implements SingleTransformer<BaseV2Resp<SUCC_DATA>, SUCC_DATA> {
    private V2ResultTransformer() {
    }

    public static <R> V2ResultTransformer<R> create() {
        return new V2ResultTransformer<>();
    }

    @Override
    public SingleSource<SUCC_DATA> apply(Single<BaseV2Resp<SUCC_DATA>> upstream) {
        return upstream
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        if (!NetworkUtils.isNetworkAvailable()) {
                            // Unlike ResultTransformer, the offline case raises ApiV2Error with
                            // the code "-1" as text, so it reaches handlers that check for
                            // ApiV2Error.
                            throw new ApiV2Error("-1", "当前网络不佳，请稍后重试");
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<BaseV2Resp<SUCC_DATA>, SingleSource<? extends SUCC_DATA>>() {
                    @Override
                    public SingleSource<? extends SUCC_DATA> apply(BaseV2Resp<SUCC_DATA> resp) {
                        String code = resp.code;
                        if ("200".equals(code)) {
                            return Single.just(resp.data);
                        } else {
                            NetV2ObserverManager.getInstance().notifyObserver(resp);
                            if (resp.data != null) {
                                // Example: code "400" with non-null data gives a message holding
                                // the whole response serialized by Gson; with null data the
                                // message is only msg.
                                throw new ApiV2Error(code, new Gson().toJson(resp));
                            } else {
                                throw new ApiV2Error(code, resp.msg);
                            }
                        }
                    }
                })
                //除了网络请求交换线程的转换，外部最好别修改线程
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}
