package com.garneren.lib.workspace.utils;

import com.garneren.lib.net.ApiError;
import com.garneren.lib.net.resp.BaseResp;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Runs a workspace request on the calling thread and gives the data of its answer. A failed
 * request or an answer whose code is not 200 throws an ApiError with the code and message (-1 and
 * the cause when the server could not be reached or answered no envelope).
 */
public final class CacheKeys {

    private static final int SUCCESS = 200;

    private CacheKeys() {
    }

    public static <T> T extractData(Call<BaseResp<T>> call) {
        Response<BaseResp<T>> response;
        try {
            response = call.execute();
        } catch (IOException e) {
            throw new ApiError(-1, e.getMessage());
        }
        BaseResp<T> body = response.body();
        if (!response.isSuccessful() || body == null) {
            throw new ApiError(-1, "HTTP " + response.code());
        }
        if (body.code != SUCCESS) {
            throw new ApiError(body.code, body.msg);
        }
        return body.data;
    }
}
