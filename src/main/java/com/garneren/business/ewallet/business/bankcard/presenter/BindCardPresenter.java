/*
 * Binds a bank card for a BindCardView. bindCard shows loading and calls the bank card API with
 * the card number, phone and SMS code. On either outcome it dismisses loading, then reports
 * success or the error code and message to the view. Each request's subscription is held in a
 * composite that detachView clears.
 */
package com.garneren.business.ewallet.business.bankcard.presenter;

import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.business.ewallet.business.bankcard.api.BankCardApi;
import com.garneren.business.ewallet.business.bankcard.view.BindCardView;
import com.garneren.lib.net.resp.ErrorHandler;
import com.garneren.lib.net.resp.Singleton;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class BindCardPresenter extends BasePresenter<BindCardView> {

    /**
     * Holds every bind request still in flight, so detachView can dispose of it.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();

    public void bindCard(String cardNo,String phone,String smsCode){
        getView().showLoading("");
        disposables.add(BankCardApi.bindCard(cardNo,phone,smsCode)
                .subscribe(new Consumer<Singleton>() {
                    @Override
                    public void accept(Singleton deviceResponse) {
                        getView().dismissLoading();
                        getView().bindCardSuccess();
                    }
                }, new ErrorHandler() {
                    @Override
                    public void onApiError(String errorcode, String exception) {
                        getView().dismissLoading();
                        getView().bindCardError(errorcode,exception);
                    }
                }));
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Clearing before the parent detaches stops pending callbacks from reaching the view.
        // Unlike dispose, clear leaves the composite usable for later requests.
        disposables.clear();
        super.detachView(retainInstance);
    }
}
