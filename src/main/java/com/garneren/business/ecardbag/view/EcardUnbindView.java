/*
 * Callbacks for the unbind screen: loading, the unbind result, and errors.
 */
package com.garneren.business.ecardbag.view;

/**
 * 解绑电子卡页
 */
public interface EcardUnbindView {

    void showLoadings();

    void dismissLoadings();

    void unBind(Object response);

    void onError(String code, String msg);

    void showServiceError(String msg);
}
