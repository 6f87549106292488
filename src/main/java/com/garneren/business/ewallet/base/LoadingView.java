/*
 * View contract to show a loading state with a tip text and dismiss it.
 */
package com.garneren.business.ewallet.base;

public interface LoadingView extends EwalletView {

    public void showLoading(String tip);


    public void dismissLoading();

}
