/*
 * Adapts single network calls: on subscribe it checks connectivity, then passes each BaseResp2 to
 * the overridable checkResponse and unwraps it into its data or an ApiV2Error.
 */
package com.garneren.business.ewallet.common.util;

import com.garneren.lib.net.ApiV2Error;
import com.garneren.lib.net.ErrorMessageHelper;
import com.garneren.lib.net.resp.BaseResp2;
import com.garneren.lib.pay.common.util.NetworkUtils;

import io.reactivex.SingleTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;

/**
 * Turns a BaseResp2 stream into its data. It fails with ApiV2Error when there is no network or
 * the code is not "200".
 */
public class ResponseTransformer<T> implements SingleTransformer<BaseResp2<T>, T> {

    /**
     * Lets the caller's target type fix T, by inference or as ResponseTransformer.<Foo>create().
     */
    public static <R> ResponseTransformer<R> create() {
        return new ResponseTransformer<>();
    }

    @Override
    public SingleSource<T> apply(Single<BaseResp2<T>> upstream) {
        // doOnSubscribe runs on every subscription, so each retry checks the network again.
        return upstream.doOnSubscribe(new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>() {
            @Override
            public void accept(io.reactivex.disposables.Disposable disposable) {
                // With no connection, ApiV2Error with code "-1" is thrown from this callback.
                if (!NetworkUtils.isNetworkConnected()) {
                    throw new ApiV2Error("-1", "网络不佳，请稍后重试");
                }
            }
        }).flatMap(new io.reactivex.functions.Function<BaseResp2<T>, SingleSource<? extends T>>() {
            @Override
            public SingleSource<? extends T> apply(BaseResp2<T> response) {
                // A subclass override runs here on every response before mapping, and an exception
                // it throws ends the stream.
                checkResponse(response);
                return mapResponse(response);
            }
        });
    }

    /**
     * 检查返回结果是否有特殊处理
     */
    public boolean checkResponse(BaseResp2<T> response) {
        return false;
    }

    private SingleSource<? extends T> mapResponse(BaseResp2<T> response) {

        String errorCode = response.code;
        if ("200".equals(errorCode)) {
            // Single.just rejects null, so a 200 response whose data is still null ends the stream
            // with a NullPointerException.
            return Single.just(response.data);
        }

        // Any other code, null included, becomes an ApiV2Error carrying the code and a message
        // that ErrorMessageHelper picks from the code and the server text.
        String message = ErrorMessageHelper.getErrorMessage(response.code, response.message);
        throw new ApiV2Error(response.code, message);
    }
}
