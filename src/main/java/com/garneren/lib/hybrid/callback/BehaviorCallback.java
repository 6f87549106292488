package com.garneren.lib.hybrid.callback;

/**
 * 类描述：behavior 处理完后回给网页的回调，参数为 ApiResponse 的 JSON。
 * The behaviors call it under three spellings; onResponse and onCallback both send through
 * onCallBack.
 */
public interface BehaviorCallback {

    void onCallBack(String data);

    default void onResponse(String data) {
        onCallBack(data);
    }

    default void onCallback(String data) {
        onCallBack(data);
    }
}
