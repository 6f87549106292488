/*
 * Unbinds a quick card for an UnbindQuickCardView. unbindQuickCard shows loading and sends the
 * card relation id and pay sign to the bank card API. On success or failure it dismisses loading,
 * then reports the result or the error code and message. Subscriptions are held in a composite so
 * detachView can dispose of any still pending.
 */
package com.garneren.business.ewallet.business.bankcard.presenter;

import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.business.ewallet.business.bankcard.api.BankCardApi;
import com.garneren.business.ewallet.business.bankcard.view.UnbindQuickCardView;
import com.garneren.lib.net.resp.ErrorHandler;
import com.garneren.lib.net.resp.Singleton;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class UnbindQuickCardPresenter extends BasePresenter<UnbindQuickCardView> {
    CompositeDisposable disposables = new CompositeDisposable();

    public void unbindQuickCard(String userCardRelId, String paySign) {
        getView().showLoading("");
        disposables.add(BankCardApi.unbindCard(userCardRelId, paySign)
                .subscribe(new Consumer<Singleton>() {
                    @Override
                    public void accept(Singleton baseResponse) {
                        getView().dismissLoading();
                        getView().unBindQuickCardSuccess();
                    }
                }, new ErrorHandler() {
                    @Override
                    public void onApiError(String errorcode, String exception) {
                        getView().dismissLoading();
                        getView().unBindQuickCardError(errorcode, exception);
                    }
                }));
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Clearing first stops pending callbacks from reaching a detached view and keeps the
        // composite reusable.
        disposables.clear();
        super.detachView(retainInstance);
    }
}
