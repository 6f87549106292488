/*
 * OTP screen for the logout flow. It reuses the phone-OTP base screen and plugs in a logout
 * presenter.
 */
package com.garneren.business.ewallet.business.logout.ui.otp;

import com.garneren.business.ewallet.base.Presenter;
import com.garneren.business.ewallet.business.bankcard.ui.otp.BasePhoneOtpActivity;
import com.garneren.business.ewallet.business.logout.presenter.WalletLogoutOtpPresenter;

public class WalletLogoutOtpActivity extends BasePhoneOtpActivity {

    @Override
    protected Presenter createPresenter() {
        return newLogoutPresenter();
    }

    @Override
    public void gotoSetPassWord(String oldPsd) {

    }

    /**
     * createPresenter delegates here, so a subclass can return a different logout presenter.
     */
    protected WalletLogoutOtpPresenter newLogoutPresenter(){
        return  new WalletLogoutOtpPresenter();
    }
}
