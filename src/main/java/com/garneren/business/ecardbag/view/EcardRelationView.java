/*
 * Callbacks for the relate-cards screen: loading, the relation list and its error, the result of
 * binding cards, and general or service errors.
 */
package com.garneren.business.ecardbag.view;

import com.garneren.lib.ecardbag.net.resq.RelationListResq;

/**
 * 关联电子卡页
 */
public interface EcardRelationView {

    void showLoadings();

    void dismissLoadings();

    void onRelationLoaded(RelationListResq relationList);

    void onListError(String code, String msg);

    void onCardsBound(Object response);

    void onError(String code, String msg);

    void showServiceError(String msg);
}
