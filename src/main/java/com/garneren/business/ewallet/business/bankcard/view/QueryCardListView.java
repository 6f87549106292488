/*
 * Receives the card list from the presenter, with at most one bound card and a quick-card list, or
 * else an error code and message.
 */
package com.garneren.business.ewallet.business.bankcard.view;

import com.garneren.business.ewallet.base.LoadingView;
import com.garneren.business.ewallet.business.bankcard.service.response.BankCardItem;
import com.garneren.business.ewallet.business.bankcard.service.response.BoundBankCard;

import java.util.List;

public interface QueryCardListView extends LoadingView {
    void queryCardListSuccess(List<BoundBankCard> bankCards, List<BankCardItem> quickCards);
    void queryCardListError(String errorcode, String exception);
}
