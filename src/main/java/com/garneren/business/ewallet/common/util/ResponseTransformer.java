package com.garneren.business.ewallet.common.util;

import com.garneren.lib.net.ApiV2Error2;
import com.garneren.lib.net.ErrorMessageHelper;
import com.garneren.lib.net.resp.BaseResp2;
import com.garneren.lib.pay.common.util.NetworkUtils;

import io.reactivex.aa;
import io.reactivex.v;
import io.reactivex.z;

/**
 * Turns a BaseResp2 stream into its data. It fails with ApiV2Error2 when there is no network or
 * the code is not "200".
 */
public class ResponseTransformer<T> implements aa<BaseResp2<T>, T> {

    public static <R> ResponseTransformer<R> create() {
        return new ResponseTransformer<>();
    }

    @Override
    public z<T> apply(v<BaseResp2<T>> upstream) {
        return upstream.d(new io.reactivex.functions.Consumer<io.reactivex.disposables.b>() {
            @Override
            public void accept(io.reactivex.disposables.b disposable) {
                // With no connection, ApiV2Error2 with code "-1" is thrown from this callback.
                if (!NetworkUtils.isNetworkConnected()) {
                    throw new ApiV2Error2("-1", "网络不佳，请稍后重试");
                }
            }
        }).h(new io.reactivex.functions.Function<BaseResp2<T>, z<? extends T>>() {
            @Override
            public z<? extends T> apply(BaseResp2<T> response) {
                // Its return value is ignored. Overriding it lets a subclass act on a response
                // before it is mapped.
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

    private z<? extends T> mapResponse(BaseResp2<T> response) {

        String errorCode = response.code;
        // Success means exactly the string "200". Any other code, null included, throws with the
        // message from ErrorMessageHelper.
        if ("200".equals(errorCode)) {
            return v.bN(response.data);
        }

        String message = ErrorMessageHelper.getErrorMessage(response.code, response.message);
        throw new ApiV2Error2(response.code, message);
    }
}
