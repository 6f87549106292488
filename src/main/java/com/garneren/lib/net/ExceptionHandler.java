/*
 * Maps a request failure to a numeric code and to a user message. Both methods test the same
 * exception types in the same order, so a given exception gets a code and a text from the same
 * branch.
 */
package com.garneren.lib.net;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import retrofit2.HttpException;

/**
 * 把请求异常转换为错误码和给用户看的提示
 */
public final class ExceptionHandler {

    /** 网络不可用、连接失败 */
    private static final int CODE_NETWORK = -1;
    /** 请求超时 */
    private static final int CODE_TIMEOUT = -2;
    /** 返回数据解析失败 */
    private static final int CODE_PARSE = -3;
    /** 其它错误 */
    private static final int CODE_UNKNOWN = -100;

    private ExceptionHandler() {
    }

    /**
     * ApiError 取其 code，HttpException 取 HTTP 状态码，其余按异常类型给出负数错误码
     */
    public static int getExceptionWithCode(Throwable e) {
        if (e instanceof ApiError) {
            return ((ApiError) e).getCode();
        }
        // ApiV2Error carries a string code. A numeric one such as "401" becomes 401; anything
        // else, null included, gives CODE_UNKNOWN.
        if (e instanceof ApiV2Error) {
            try {
                return Integer.parseInt(((ApiV2Error) e).getCode());
            } catch (NumberFormatException ignored) {
                return CODE_UNKNOWN;
            }
        }
        if (e instanceof HttpException) {
            return ((HttpException) e).code();
        }
        // This check must come before the IOException test, because SocketTimeoutException is an
        // IOException and would otherwise be reported as a network error.
        if (e instanceof SocketTimeoutException || e instanceof TimeoutException) {
            return CODE_TIMEOUT;
        }
        if (e instanceof IOException) {
            return CODE_NETWORK;
        }
        if (e instanceof JsonParseException) {
            return CODE_PARSE;
        }
        return CODE_UNKNOWN;
    }

    public static String handleException(Throwable e) {
        // Server errors pass their own message through unchanged, whatever it is.
        if (e instanceof ApiError) {
            return ((ApiError) e).getMsg();
        }
        if (e instanceof ApiV2Error) {
            return ((ApiV2Error) e).getMsg();
        }
        // HTTP errors show the status code, e.g. 404 gives the server-error text ending in (404).
        if (e instanceof HttpException) {
            return "服务器异常，请稍后重试(" + ((HttpException) e).code() + ")";
        }
        if (e instanceof SocketTimeoutException || e instanceof TimeoutException) {
            return "网络连接超时，请稍后重试";
        }
        if (e instanceof IOException) {
            return "当前网络不佳，请稍后重试";
        }
        if (e instanceof JsonParseException) {
            return "数据解析错误";
        }
        return "未知错误";
    }
}
