/*
 * Handles card binding with a trade password for a PasswordView. bindCard submits the password,
 * user id and card relation id, then passes the outcome to the inherited onActionSuccess or
 * onError. setPassword validates the binding, broadcasts the returned card list on the EventBus
 * and moves the view on to setting a password. Both show loading first, and their subscriptions go
 * into this class's own composite, which detachView clears before the parent detaches.
 */
package com.garneren.business.ewallet.business.bankcard.presenter.password;

import com.garneren.business.ewallet.business.bankcard.api.BankCardApi;
import com.garneren.business.ewallet.business.bankcard.service.response.BankCardListResponse;
import com.garneren.business.ewallet.business.bankcard.view.PasswordView;
import com.garneren.business.ewallet.common.event.CardListEvent;
import com.garneren.business.ewallet.common.event.EventBus;
import com.garneren.lib.net.resp.ErrorHandler;
import com.garneren.lib.net.resp.Singleton;
import com.garneren.lib.pay.common.util.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class CardPasswordPresenter extends BankCardBasePresenter<PasswordView> {

    /**
     * This is the composite that bindCard and setPassword add to and that detachView below clears.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();

    public void bindCard(String tradePwd,String userId,String userCardRelId){
        getView().showLoading("");
        disposables.add(BankCardApi.bindCard(tradePwd,userId,userCardRelId)
                .subscribe(new Consumer<Singleton>() {
                    @Override
                    public void accept(Singleton baseResponse) {
                        // Loading is not dismissed here directly; only the inherited handler is
                        // called with true.
                        onActionSuccess(true);
                    }
                }, new ErrorHandler() {
                    @Override
                    public void onApiError(String errorcode, String exception) {
                        onError(errorcode, exception);
                    }
                }));
    }

    public void setPassword(String password, String returncode,String bankcardId){
        getView().showLoading("");
        // The returned cards are posted on EventBus before navigating, so listeners hold the
        // new list first. The view is then given an empty string.
        disposables.add(BankCardApi.validateBindCard(password, returncode,bankcardId)
                .subscribe(new Consumer<BankCardListResponse>() {
                    @Override
                    public void accept(BankCardListResponse baseResponse) {
                        EventBus.getInstance().post(new CardListEvent(baseResponse.cards));
                        getView().dismissLoading();
                        getView().gotoSetPassWord("");
                    }
                }, new ErrorHandler() {
                    @Override
                    public void onApiError(String errorcode, String exception) {
                        getView().dismissLoading();
                        // Failures show the message as a toast and send nothing to the view except
                        // the call to dismiss loading.
                        ToastUtils.showText(exception);
                    }
                }));
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Clearing before the parent detaches stops callbacks from reaching the view after it goes
        // away.
        disposables.clear();
        super.detachView(retainInstance);
    }

}
