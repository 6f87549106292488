/*
 * Both methods return a new AddressPresenterImpl on every call, so no presenter instance is
 * shared.
 */
package com.garneren.business.mine.presenter;

public class AddressPresenterFactory {
    public static AddressPresenter createPresenter() {
        return new AddressPresenterImpl();
    }

    public static AddressPresenter createDefaultPresenter() {
        return createPresenter();
    }
}
