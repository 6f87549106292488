/*
 * SMS confirmation page for card binding, built on BasePhoneOtpActivity, which supplies
 * bindCardNo, phoneNum and the entered code. Resend submits the binding again with the session
 * phone, the card number and the reserved phone. Next sends the code through setPassword, and on
 * success the presenter calls gotoSetPassWord.
 */
package com.garneren.business.ewallet.business.bankcard.ui.otp;

import com.garneren.business.ewallet.business.EwalletRouter;
import com.garneren.business.ewallet.business.bankcard.presenter.password.CardPasswordPresenter;
import com.garneren.business.ewallet.common.util.UserSession;

/**
 * 绑卡短信确认：输入银行预留手机收到的验证码完成绑卡，重新获取时再次提交绑卡申请。
 * 绑卡成功后去设置支付密码；设置成功（成功页的 IntEvent）后结束绑卡流程的各页。
 */
public class BindCardOtpActivity extends BasePhoneOtpActivity<CardPasswordPresenter> {

    @Override
    protected CardPasswordPresenter createPresenter() {
        return new CardPasswordPresenter();
    }

    @Override
    protected void onResendClick() {
        presenter.bindCard(UserSession.getInstance().getPhoneNumber(), bindCardNo, phoneNum);
    }

    @Override
    protected void onNextClick() {
        presenter.setPassword(UserSession.getInstance().getPhoneNumber(), bindCardNo, code);
    }

    @Override
    public void gotoSetPassWord(String pwdToken) {
        // Opens the certification page without the forget-password tag, so that page runs the
        // set-password path, not recovery.
        EwalletRouter.SettingsRouter.toSetPwdCertification(this);
    }
}
