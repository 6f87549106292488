/*
 * Callbacks for the sort screen: loading, the sort result, and errors.
 */
package com.garneren.business.ecardbag.view;

/**
 * 电子卡排序页
 */
public interface EcardSortView {

    void showLoadings();

    void dismissLoadings();

    void onSort(Object response);

    void onError(String code, String msg);

    void showServiceError(String msg);
}
