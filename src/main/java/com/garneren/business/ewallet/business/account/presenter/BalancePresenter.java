/*
 * Drives a balance view through three remote calls: fee calculation for a withdrawal amount, a
 * combined load of bound bank cards and balance, and the withdrawal itself. Each call subscribes
 * once, sends success to a view callback and API errors to a matching failure callback, and
 * registers its subscription in one shared CompositeDisposable. Detaching the view clears that
 * container, so callbacks for requests still in flight are cut off.
 */
package com.garneren.business.ewallet.business.account.presenter;

import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.business.ewallet.business.account.model.response.WithdrawInfo;
import com.garneren.business.ewallet.business.account.model.response.WithdrawRecord;
import com.garneren.business.ewallet.business.account.net.AccountApi;
import com.garneren.business.ewallet.business.account.view.BalanceView;
import com.garneren.business.ewallet.business.bankcard.service.response.BoundBankCard;
import com.garneren.business.ewallet.business.bankcard.api.BankCardApi;
import com.garneren.business.ewallet.business.home.api.BalanceResult;
import com.garneren.business.ewallet.business.home.service.BalanceService;
import com.garneren.lib.net.resp.ErrorHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.util.List;

public class BalancePresenter extends BasePresenter<BalanceView> {
    /**
     * Shared by all three requests. It is cleared, not disposed, on detach, so it can still accept
     * new subscriptions if the presenter is used again.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    public void queryBalanceFee(String memberId, final long amount) {
        // Both the success path and the API-error path dismiss this loading indicator.
        getView().showLoading("");
        Disposable disposable = AccountApi.calcWithdrawFee(memberId, amount).subscribe(new Consumer<WithdrawInfo>() {
            @Override
            public void accept(WithdrawInfo o) {
                handleFee(o);
            }

            public void handleFee(WithdrawInfo withdrawInfo) {
                // The requested amount comes from the captured parameter, not the response, so the
                // view receives it together with the fee calculated for it.
                getView().queryBalanceFeeSuccess(amount, withdrawInfo);
                getView().dismissLoading();
            }
        }, new ErrorHandler() {
            @Override
            public void onApiError(String code, String message) {
                getView().queryBalanceFeeFail(code, message);
                getView().dismissLoading();
            }
        });
        disposables.add(disposable);
    }


    public void queryListSafeBank(final String memberId) {
        // Loads the bound bank cards and the balance together and delivers both on the main thread
        Disposable disposable = Single.zip(
                BankCardApi.queryBankList(memberId),
                BalanceService.queryBalance(memberId, "1"), new BiFunction<List<BoundBankCard>, BalanceResult, BankAndBalance>() {
                    @Override
                    public BankAndBalance apply(List<BoundBankCard> listBankResult,
                                                BalanceResult balanceResult) {
                        return new BankAndBalance(listBankResult, balanceResult);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BankAndBalance>() {
            @Override
            public void accept(BankAndBalance o) {
                handleBankAndBalance(o);
            }

            public void handleBankAndBalance(BankAndBalance data) {
                getView().queryListSafeBankSuccess(data.bankCards);
                getView().queryBalanceSuccess(data.balance);
            }
        }, new ErrorHandler() {
            @Override
            public void onApiError(String code, String message) {
                // A failure of the bank list or of the balance lands here, so the balance has no
                // error callback of its own. No loading indicator was shown for this request, so
                // none is dismissed.
                getView().queryListSafeBankError(code, message);
            }
        });
        disposables.add(disposable);
    }


    public void withdraw(String memberId, long amount, String idCardNo, final long withdrawAmount) {
        getView().showLoading("");
        Disposable disposable = AccountApi.withdraw(memberId, amount, idCardNo).subscribe(new Consumer<WithdrawRecord>() {
            @Override
            public void accept(WithdrawRecord o) {
                handleWithdraw(o);
            }

            public void handleWithdraw(WithdrawRecord withdrawRecord) {
                // The loading indicator is dismissed before the record reaches the view.
                getView().dismissLoading();
                // Overwrites the record's withdrawAmount with the caller's value. The request
                // itself sent amount, and withdrawAmount is applied only here, then also passed as
                // a separate argument.
                withdrawRecord.withdrawAmount = withdrawAmount;
                getView().withdrawSuccess(withdrawRecord, withdrawAmount);
            }
        }, new ErrorHandler() {
            @Override
            public void onApiError(String code, String message) {
                getView().dismissLoading();
                getView().withdrawError(code, message);
            }
        });
        disposables.add(disposable);
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Clearing first disposes every pending request, so none of their callbacks reaches the
        // view after it detaches.
        disposables.clear();
        super.detachView(retainInstance);
    }

    /**
     * Pairs the two zipped results so one success callback can hand each part to its own view
     * method.
     */
    private static class BankAndBalance {
        List<BoundBankCard> bankCards;
        BalanceResult balance;

        public BankAndBalance(List<BoundBankCard> bankCards,
                              BalanceResult balance) {
            this.bankCards = bankCards;
            this.balance = balance;
        }
    }
}
