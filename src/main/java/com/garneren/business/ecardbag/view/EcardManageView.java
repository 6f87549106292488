/*
 * Callbacks for the add-card screen. They cover the list of unbound cards and its error, the
 * result of binding cards and its dialog error, and a card's detail tied to its list position.
 * Loading, general and service-error hooks complete the set.
 */
package com.garneren.business.ecardbag.view;

import com.garneren.lib.ecardbag.net.resq.EcardDetailResq;
import com.garneren.lib.ecardbag.net.resq.NotBindListResq;

/**
 * 添加电子卡页
 */
public interface EcardManageView {

    void showLoadings();

    void dismissLoadings();

    void addList(NotBindListResq list);

    void onListError(String code, String msg);

    void onCardsBound(Object response);

    void onDialogError(String code, String msg);

    void showServiceError(String msg);

    void onDetailLoaded(EcardDetailResq detail, int position);

    void onError(String code, String msg);
}
