/*
 * Drives the SMS step of setting or recovering the pay password on top of the shared phone OTP
 * screen, with the scene chosen from the launch extras. Resend asks for a code again and next
 * submits the entered code. On success it opens set-password with the returned token and closes.
 */
package com.garneren.business.ewallet.business.pwd.ui;

import android.os.Bundle;

import com.garneren.business.ewallet.business.EwalletRouter;
import com.garneren.business.ewallet.business.bankcard.presenter.password.AccountPasswordPresenter;
import com.garneren.business.ewallet.business.bankcard.ui.otp.BasePhoneOtpActivity;
import com.garneren.business.ewallet.common.util.UserSession;

/**
 * 设置 / 找回支付密码的短信验证：实名校验通过后短信已发出，输入验证码换取 returnCode，
 * 再去设置新密码。启动参数 key_set_pwd_tag 为 fromForgetPwdTag 时为找回密码。
 */
public class PwdSmsOtpActivity extends BasePhoneOtpActivity<AccountPasswordPresenter> {

    private String scene;

    @Override
    protected AccountPasswordPresenter createPresenter() {
        return new AccountPasswordPresenter();
    }

    @Override
    protected void initData(Bundle extras) {
        // Only the forget-password tag, in any case, gives FORGET_PSW; a missing or other tag
        // gives SET_PSW. The scene is set before super.initData so it is ready for the base setup.
        scene = "fromForgetPwdTag".equalsIgnoreCase(extras.getString("key_set_pwd_tag")) ? "FORGET_PSW" : "SET_PSW";
        super.initData(extras);
    }

    @Override
    protected void onResendClick() {
        presenter.verifyAccount(UserSession.getInstance().getPhoneNumber(), scene);
    }

    @Override
    protected void onNextClick() {
        presenter.resetPassword(UserSession.getInstance().getPhoneNumber(), code, scene);
    }

    @Override
    public void gotoSetPassWord(String pwdToken) {
        EwalletRouter.SettingsRouter.toSetPwd(this, pwdToken);
        // Finishing keeps back from returning to a used code screen.
        finish();
    }
}
