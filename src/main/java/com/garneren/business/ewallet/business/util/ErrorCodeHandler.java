/*
 * Central check for API error codes: only the no-network code is acted on, by showing a retry
 * toast. The boolean tells the caller whether it still has to show msg itself.
 */
package com.garneren.business.ewallet.business.util;

import android.app.Activity;

import com.garneren.business.ewallet.R;
import com.garneren.lib.pay.common.util.ToastUtils;

/**
 * 接口错误码的统一处理。处理了返回 true；返回 false 时由调用方自行提示 msg。
 */
public class ErrorCodeHandler {

    /**
     * 无网络（ApiV2Error2 的 "-1"）。
     */
    static final String CODE_NO_NETWORK = "-1";

    /**
     * Comparing from the constant side means a null code just returns false; every code other than
     * "-1" is left to the caller.
     */
    public static boolean handle(Activity activity, String code, String msg) {
        if (CODE_NO_NETWORK.equals(code)) {
            ToastUtils.showTextRes(R.string.ewallet_toast_network_error_and_retry);
            return true;
        }
        return false;
    }
}
