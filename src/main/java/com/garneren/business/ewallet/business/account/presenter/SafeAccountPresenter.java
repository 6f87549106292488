/*
 * Presenter for an account view. It holds a subscription container and clears it before the base
 * detach runs, but issues no requests itself, so the container stays empty unless a subclass adds
 * to it.
 */
package com.garneren.business.ewallet.business.account.presenter;

import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.business.ewallet.business.account.view.AccountView;

import io.reactivex.disposables.CompositeDisposable;

public class SafeAccountPresenter extends BasePresenter<AccountView> {
    protected CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void detachView(boolean retainInstance) {
        disposables.clear();
        super.detachView(retainInstance);
    }

}
