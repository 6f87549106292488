/*
 * Callbacks that the withdraw presenter uses to report to its page: the safe-card list, the
 * balance, the fee trial and the withdraw outcome. Each has a success method, and each except the
 * balance also has an error method carrying a code and a message.
 */
package com.garneren.business.ewallet.business.account.view;

import com.garneren.business.ewallet.base.LoadingView;
import com.garneren.business.ewallet.business.account.model.response.WithdrawInfo;
import com.garneren.business.ewallet.business.account.model.response.WithdrawRecord;
import com.garneren.business.ewallet.business.bankcard.service.response.BoundBankCard;
import com.garneren.business.ewallet.business.home.api.BalanceResult;

import java.util.List;

/**
 * 提现页：到账卡与余额、手续费试算、提现结果。
 */
public interface BalanceView extends LoadingView {

    /**
     * amount echoes the fen amount the fee was computed for, so the page can withdraw exactly that
     * value.
     */
    void queryBalanceFeeSuccess(long amount, WithdrawInfo withdrawInfo);

    void queryBalanceFeeFail(String code, String message);

    void queryListSafeBankSuccess(List<BoundBankCard> bankCards);

    void queryBalanceSuccess(BalanceResult balanceResult);

    void queryListSafeBankError(String code, String message);

    /**
     * withdrawAmount is handed back next to the record, so the page does not need its own copy of
     * what was submitted.
     */
    void withdrawSuccess(WithdrawRecord record, long withdrawAmount);

    void withdrawError(String code, String message);
}
