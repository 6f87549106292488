package com.garneren.lib.net.param;

import com.google.gson.Gson;

/**
 * 表单请求参数：请求对象包在 data 中，整体以 JSON 文本作为表单字段 jsonData 的值发出
 * （Retrofit 用 toString() 取 @Field 的值）。
 */
public class BaseParam<T> {

    private static final Gson GSON = new Gson();

    public T data;

    public BaseParam(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return GSON.toJson(this);
    }
}
