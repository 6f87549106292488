/*
 * BankCardPayPresenter calls showBankCard after a successful SMS send and showQueryError on an API
 * error.
 */
package com.garneren.business.ewallet.business.pay.view;

import com.garneren.business.ewallet.business.bankcard.service.response.SendMsgResponse;
import com.garneren.business.ewallet.business.bankcard.view.PasswordView;

public interface BankCardBindView extends PasswordView {

    void showQueryError(String code, String message);

    void showBankCard(SendMsgResponse response);

}
