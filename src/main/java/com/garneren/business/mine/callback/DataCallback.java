/*
 * Generic callback returning either loaded data or an error code and message.
 */
package com.garneren.business.mine.callback;

/**
 * 描述:数据回调
 */
public interface DataCallback<Data> {

    void onSuccess(Data data);

    void onFailure(String errorCode, String errorMsg);
}
