/*
 * Loads the card list for a QueryCardListView. It zips the bound-card query with a single that
 * yields an empty quick-card list, trims the bound cards to at most one, and delivers both lists
 * on the Android main thread. Loading is shown before the request and dismissed on both success
 * and error. Pending requests sit in a composite that detachView clears before the parent
 * detaches.
 */
package com.garneren.business.ewallet.business.bankcard.presenter;

import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.business.ewallet.business.bankcard.api.BankCardApi;
import com.garneren.business.ewallet.business.bankcard.service.response.BankCardItem;
import com.garneren.business.ewallet.business.bankcard.service.response.BoundBankCard;
import com.garneren.business.ewallet.business.bankcard.view.QueryCardListView;
import com.garneren.lib.net.resp.ErrorHandler;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class QueryCardListPresenter extends BasePresenter<QueryCardListView> {
    CompositeDisposable disposables = new CompositeDisposable();

    public void queryCardList(String paySign) {
        getView().showLoading("");
        // zip waits for both sources to emit. If either one fails, the whole result fails and goes
        // to the ErrorHandler below.
        disposables.add(Single.zip(BankCardApi.queryBankList(paySign), createEmptyList(), new BiFunction<List<BoundBankCard>, List<BankCardItem>, CardListResult>() {
            @Override
            public CardListResult apply(List<BoundBankCard> bankCards, List<BankCardItem> quickCards) {
                return combine(bankCards, quickCards);
            }

            // only the first bound card is kept
            public CardListResult combine(List<BoundBankCard> bankcars, List<BankCardItem> quickCards) {
                List<BoundBankCard> bindCardItemList = new ArrayList<>();
                // Example: three bound cards give a list holding only the first, and an empty list
                // gives an empty result.
                if (bankcars.size() > 0) {
                    bindCardItemList.add(bankcars.get(0));
                }
                return new CardListResult(bindCardItemList,quickCards);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CardListResult>() {
            @Override
            public void accept(CardListResult cardListResult) {
                getView().dismissLoading();
                getView().queryCardListSuccess(cardListResult.bankCards, cardListResult.quickCards);
            }
        }, new ErrorHandler() {
            @Override
            public void onApiError(String errorcode, String exception) {
                getView().dismissLoading();
                getView().queryCardListError(errorcode, exception);
            }
        }));
    }

    /**
     * Pairs the bound-card and quick-card lists that are handed to the view together.
     */
    public static class CardListResult {
        public List<BoundBankCard> bankCards;
        public List<BankCardItem> quickCards;
        public CardListResult(List<BoundBankCard> bankCards, List<BankCardItem> quickCards) {
            // Null arguments are swapped for empty lists before the fields are set, so the
            // constructor never stores null.
            bankCards = bankCards == null ? new ArrayList<BoundBankCard>() : bankCards;
            quickCards = quickCards == null ? new ArrayList<BankCardItem>() : quickCards;
            this.bankCards = bankCards;
            this.quickCards = quickCards;
        }
    }

    /**
     * Emits a new empty quick-card list on the io scheduler. It is the only quick-card source
     * zipped above, so queryCardListSuccess always receives an empty quick list.
     */
    Single<List<BankCardItem>> createEmptyList() {
        return Single.create(new SingleOnSubscribe<List<BankCardItem>>() {
            @Override
            public void subscribe(SingleEmitter<List<BankCardItem>> emitter) {
                emitter.onSuccess(new ArrayList<BankCardItem>());
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public void detachView(boolean retainInstance) {
        disposables.clear();
        super.detachView(retainInstance);
    }
}
