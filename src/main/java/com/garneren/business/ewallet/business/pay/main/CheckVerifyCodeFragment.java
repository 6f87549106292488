/*
 * Shows the password keypad page of the pay dialog and turns an entered password into either a
 * direct balance payment or a password check plus SMS send for a card payment. Each time the
 * activity makes the page visible, it refreshes the card subtitle and the amount from
 * PayMainActivity. When the SMS send succeeds, the inherited handling runs first. Then the
 * activity switches to the SMS page, and that page is asked to start its resend countdown.
 */
package com.garneren.business.ewallet.business.pay.main;

import android.view.View;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.business.EwalletRouter;
import com.garneren.business.ewallet.business.bankcard.service.response.SendMsgResponse;
import com.garneren.business.ewallet.business.pay.model.response.PayContextBean;
import com.garneren.lib.keyboard.EwalletPayView;

/**
 * 支付密码页（弹框第 1 页）：余额支付时用密码确认订单；银行卡快捷支付时先校验密码并发送短信，
 * 再转到短信验证码页。确认后的订单状态查询与结果页沿用短信页的处理。
 */
public class CheckVerifyCodeFragment extends SendVerifyCodeFragment {

    private EwalletPayView payView;

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_pay_password;
    }

    @Override
    protected void initViews() {
        payView = findViewById(R.id.payView);
        payView.setCloseIcon(R.drawable.ewallet_toolbar_ic_back);
        // The close button shows a back arrow and behaves like the back key.
        payView.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        payView.setForgetPasswordListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EwalletRouter.SettingsRouter.toForgetPwd(getActivity());
            }
        });
        payView.setInputPasswordListener(new EwalletPayView.PasswordInputListener() {
            @Override
            public void onPasswordInput(String pwd) {
                submitPassword(pwd);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before initViews has set payView, so nothing is done then. Each
        // showing clears any half-typed password, and the amount stays null until the pay context
        // has loaded.
        if (isVisibleToUser && payView != null) {
            payView.clearPassword();
            payView.setSubtitle(getPayActivity().getBankCardName());
            PayContextBean payContext = getPayActivity().getPayContext();
            payView.setAmount(payContext != null ? payContext.getAmountText() : null);
        }
    }

    void submitPassword(String pwd) {
        String payType = getPayActivity().getPayType();
        // Balance payment is matched in any case and pays the order at once. Every other type
        // checks the password and sends an SMS for the selected card. For recharge no order number
        // is sent and rechargeAmount goes out; for an order payment the amount is sent as 0.
        if ("BALANCE".equalsIgnoreCase(payType)) {
            sendCodePresenter.payOrder(orderNo, memberNo, payType, pwd);
        } else {
            sendCodePresenter.verifyPwdAndPay(pwd, getPayActivity().getCardKey(), isPay() ? orderNo : null,
                    getPayChannel(), isPay() ? 0L : rechargeAmount);
        }
    }

    /**
     * 密码校验通过、短信已发出：记下银联订单号，转到短信页并开始重发倒计时。
     */
    @Override
    public void showBankCard(SendMsgResponse sendMsgResponse) {
        super.showBankCard(sendMsgResponse);
        // Switching first and only then asking the SMS page to resend means the countdown starts
        // on a page that is already shown.
        getPayActivity().switchToPage(PayMainActivity.PAGE_SMS);
        BasePayFragment smsPage = PayStrategyCache.getInstance().get(PayMainActivity.PAGE_SMS);
        if (smsPage != null) {
            smsPage.onResendRequested();
        }
    }
}
