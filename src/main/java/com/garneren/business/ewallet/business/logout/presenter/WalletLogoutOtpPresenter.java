/*
 * Logout OTP presenter that adds nothing to the inherited bank-card base presenter.
 */
package com.garneren.business.ewallet.business.logout.presenter;

import com.garneren.business.ewallet.business.bankcard.presenter.password.BankCardBasePresenter;

public class WalletLogoutOtpPresenter extends BankCardBasePresenter {
}
