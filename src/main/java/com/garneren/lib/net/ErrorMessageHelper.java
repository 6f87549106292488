/*
 * Chooses the user-facing error text: the server's message if non-empty, else a generic retry text
 * ending in the code, e.g. (500).
 */
package com.garneren.lib.net;

import android.text.TextUtils;

/**
 * 接口错误提示：有服务端描述时用它，否则给出带错误码的通用提示
 */
public final class ErrorMessageHelper {

    private ErrorMessageHelper() {
    }

    public static String getErrorMessage(String code, String message) {
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        return "服务异常，请稍后重试(" + code + ")";
    }
}
