/*
 * Callbacks a detail presenter drives: loading on and off, the loaded detail, a coded error, or a
 * service error message.
 */
package com.garneren.business.ecardbag.view;

import com.garneren.lib.ecardbag.net.resq.EcardDetailResq;

/**
 * 电子卡详情页
 */
public interface EcardDetailView {

    void showLoadings();

    void dismissLoadings();

    void onDetailLoaded(EcardDetailResq detail);

    void onError(String code, String msg);

    void showServiceError(String msg);
}
