/*
 * Runs the bank-card verification-code step of the pay flow, both for paying an order and for
 * recharging the wallet, with isPay() choosing the branch at each step. createPresenters builds
 * three presenters and keeps them in fields that sendCode, submitCode and showPayContext use. A
 * code request stores the union order id and pay date on the host activity through showBankCard. A
 * six-character code typed on the bound keyboard is then submitted with those values,
 * showPayContext follows with a pay-status query, and the result callbacks route to a success or
 * failure page and close the activity after a delay.
 */
package com.garneren.business.ewallet.business.pay.main;

import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.config.EwalletConfig;
import com.garneren.business.ewallet.base.CompositePresenter;
import com.garneren.business.ewallet.base.Presenter;
import com.garneren.business.ewallet.business.EwalletRouter;
import com.garneren.business.ewallet.business.bankcard.service.response.SendMsgResponse;
import com.garneren.business.ewallet.business.pay.presenter.PayPresenter;
import com.garneren.business.ewallet.business.pay.presenter.PayStatusPresenter;
import com.garneren.business.ewallet.business.pay.presenter.BankCardPayPresenter;
import com.garneren.business.ewallet.business.pay.model.response.OrderDetailBean;
import com.garneren.business.ewallet.business.pay.model.response.UnionPayResult;
import com.garneren.business.ewallet.business.pay.model.response.WechatPayInfo;
import com.garneren.business.ewallet.business.pay.view.BankCardPayView;
import com.garneren.business.ewallet.business.pay.view.PayStatusView;
import com.garneren.business.ewallet.business.pay.view.BankCardBindView;
import com.garneren.business.ewallet.common.customview.ClearEditText;
import com.garneren.business.ewallet.common.util.EventTracker;
import com.garneren.business.ewallet.common.util.StringUtils;
import com.garneren.business.ewallet.common.util.UserSession;
import com.garneren.business.ewallet.openapi.DelegatingOpenApi;
import com.garneren.business.ewallet.widget.toolbar.PascToolbar;
import com.garneren.lib.keyboard.EwalletKeyboardExtraView;
import com.garneren.lib.pay.common.util.ToastUtils;

/**
 * 描述：发送验证码
 */

public class SendVerifyCodeFragment extends BasePayFragment implements View.OnClickListener,
        BankCardPayView, PayStatusView, BankCardBindView {

    private TextView remindText;
    private ClearEditText codeInput;
    private TextView countDownText;
    private TextView unreceiveText;
    private EwalletKeyboardExtraView keyboardView;
    private PascToolbar toolbar;

    /**
     * Amount in fen taken from the union pay response in showPayContext; it is used only when a
     * failed result comes back with an amount of zero.
     */
    private long payAmount;

    /**
     * Double-submission guard: set when a full code is submitted, cleared by runnable after 500 ms
     * or by onDestroyView, and not by the server response.
     */
    private boolean submitting;

    /**
     * These presenter fields are filled only in createPresenters, so sendCode and submitCode need
     * that method to have run first.
     */
    BankCardPayPresenter verifyPresenter;
    PayPresenter sendCodePresenter;
    private PayStatusPresenter payPresenter;
    CheckBox agreeCheckBox;
    private TextView unreceiveMsgText;

    @Override
    protected Presenter createPresenter() {
        return createPresenters();
    }

    /**
     * All three presenters go into one composite, so the base class sees a single presenter while
     * this fragment calls each one through its own field.
     */
    protected CompositePresenter createPresenters() {
        CompositePresenter compositePresenter = new CompositePresenter();
        verifyPresenter = new BankCardPayPresenter();
        sendCodePresenter = new PayPresenter();
        payPresenter = new PayStatusPresenter();
        compositePresenter.addPresenters(verifyPresenter,sendCodePresenter,payPresenter);
        return compositePresenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_send_verify_code_view;
    }

    @Override
    protected void initViews() {
        toolbar = findViewById(R.id.ewallet_activity_toolbar);
        remindText = findViewById(R.id.ewallet_send_verify_code_remind_tv);
        codeInput = findViewById(R.id.ewallet_send_verify_code_et);
        countDownText = findViewById(R.id.ewallet_send_verify_code_count_down);
        unreceiveText = findViewById(R.id.ewallet_send_verify_code_unreceive_tv);
        keyboardView = findViewById(R.id.ewallet_send_verify_code_view_keyboard);
        agreeCheckBox = findViewById(R.id.ewallet_verify_check);
        unreceiveMsgText = findViewById(R.id.ewallet_msg_unReceive_tv);

        toolbar.setTitle("请输入验证码");
        toolbar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        countDownText.setOnClickListener(this);
        unreceiveText.setOnClickListener(this);
        unreceiveMsgText.setOnClickListener(this);

        keyboardView.bindEditText(getActivity(), codeInput);
        // Caps input at six characters, which is the exact length submitIfComplete requires.
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so typing the sixth character submits the code with no
                // confirm button; shorter text returns early.
                submitIfComplete();
            }
        });
        // Forwards the keyboard's focus changes to the input so it reacts as if it had gained or
        // lost focus itself.
        keyboardView.setFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                codeInput.onFocusChange(v, hasFocus);
            }
        });
    }

    /**
     * Releases the guard; it is posted on the toolbar, so it runs on the UI thread like the text
     * watcher that sets the guard.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            submitting = false;
        }
    };

    protected void submitIfComplete() {
        // Spaces are removed before the length check, so "123 45" (six characters) becomes "12345"
        // and is not submitted.
        String code = codeInput.getText().toString().replace(" ", "");
        if (StringUtils.isEmpty(code) || code.length() != 6) {
            return;
        }
        // 防重复提交
        if (submitting) {
            return;
        }
        // The flag is set before submitCode, so a text change made while the request starts is
        // ignored. Example: a code sent at 0 ms blocks another at 300 ms, but one at 600 ms goes
        // through.
        submitting = true;
        // 500ms 之后释放
        toolbar.postDelayed(runnable, 500);
        submitCode(code);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // remindText is null until initViews has run, and the hint can change before that, so the
        // text is built only once views exist.
        if (isVisibleToUser && remindText != null) {
            StringBuilder builder = new StringBuilder();

            String prefix = getString(R.string.ewallet_send_verification_code_prefix);
            String suffix = getString(R.string.ewallet_send_verification_suffix);

            builder.append(prefix);

            // Falls back to the session value when the quick card has no phone; if both are empty,
            // only prefix and suffix are shown.
            String phone = getPayActivity().getQuickCardPhone();
            if (StringUtils.isEmpty(phone)) {
                phone = UserSession.getInstance().getPwdTag();
            }
            if (!StringUtils.isEmpty(phone)) {
                builder.append(StringUtils.maskPhone(phone));
            }
            builder.append(suffix);

            String text = builder.toString();
            SpannableString spannable = new SpannableString(text);
            // Both spans cover only the masked phone between prefix and suffix. Example: prefix 5
            // chars, phone 11, suffix 4 gives a length of 20 and a span of 5 to 16; with no phone
            // the span is empty.
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ewallet_third_text)),
                    prefix.length(), spannable.length() - suffix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(17, true), prefix.length(),
                    spannable.length() - suffix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            remindText.setText(spannable);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the main pay page inside the same activity rather than closing it.
        getPayActivity().switchToPage(PayMainActivity.PAGE_MAIN);
    }

    @Override
    public void onClick(View v) {
        if (v == unreceiveText) {
            // Opens the signing protocol page with an empty title.
            EwalletRouter.toWebPage(getActivity(), "", EwalletConfig.protocolSigningUrl);
        } else if (v == unreceiveMsgText) {
            String phone = getPayActivity().getQuickCardPhone();
            if (StringUtils.isEmpty(phone)) {
                phone = UserSession.getInstance().getPwdTag();
            }
            // The masked phone is appended straight onto the verification URL, using the same
            // fallback as the reminder text.
            EwalletRouter.toWebPage(getActivity(), "", EwalletConfig.verificationUrl + StringUtils.maskPhone(phone));
        } else if (v == countDownText) {
            // A tap asks the server for a new code; taps only arrive while the countdown is
            // finished, since showElapseTime disables this view.
            sendCode(false);
        }
    }

    @Override
    public void onResendRequested() {
        // Only restarts the countdown, without asking the server for another code.
        sendCode(true);
    }

    /**
     * readyToSlide true starts the countdown only. Otherwise a code is requested: a payment sends
     * the order number with amount 0, and a recharge sends no order number with rechargeAmount.
     */
    protected void sendCode(boolean readyToSlide) {
        if (readyToSlide) {
            verifyPresenter.startCountDown();
        } else {
            if (isPay()) {
                verifyPresenter.queryBankCardPay(getPayActivity().getCardKey(), orderNo, "PAY", 0L);
            } else {
                verifyPresenter.queryBankCardPay(getPayActivity().getCardKey(), null, "RECHARGE", rechargeAmount);
            }
        }
    }

    /**
     * The union order id and pay date read here are the values showBankCard stored on the activity
     * when the code was sent.
     */
    protected void submitCode(String code) {
        String payType = getPayActivity().getPayType();
        String unionOrderNo = getPayActivity().getUnionOrderId();
        String payDate = getPayActivity().getPayDate();
        String bankCardSign = getPayActivity().getCardKey();
        if (isPay()) {
            sendCodePresenter.confirmPayment(orderNo, memberNo, payType, unionOrderNo, payDate, bankCardSign, code);
        } else {
            sendCodePresenter.payByAccount(memberNo, payType, rechargeAmount, unionOrderNo, payDate, bankCardSign, code);
        }
    }

    @Override
    public void showElapseTime(int elapse) {
        // Example: elapse 45 shows "45" followed by the retry text, and the view is disabled so it
        // cannot request again mid-countdown.
        StringBuilder builder = new StringBuilder();

        builder.append(elapse);
        builder.append(getString(R.string.ewallet_second_retry));

        String text = builder.toString();
        countDownText.setText(text);
        countDownText.setEnabled(false);
    }

    @Override
    public void showElapseTimeUp() {
        // Turns the countdown view back into a tappable "fetch again" button.
        String text = getString(R.string.ewallet_fetch_again);
        countDownText.setText(text);
        countDownText.setEnabled(true);
    }

    @Override
    public void showBankCard(SendMsgResponse sendMsgResponse) {
        // Keeps the code request's identifiers on the activity so submitCode can send them with
        // the typed code.
        getPayActivity().setUnionOrderId(sendMsgResponse.unionOrderId);
        getPayActivity().setPayDate(sendMsgResponse.payDate);
    }

    @Override
    public void showQueryError(String errorCode, String errorMessage) {
        // Only a toast; the user stays on this page and can request again.
        ToastUtils.showText(errorMessage);
    }

    @Override
    public void showPayContext(String orderId, WechatPayInfo wechatPayInfo) {
        // wechatPayInfo is dereferenced without a check, while its union pay response may be null,
        // in which case payAmount keeps its earlier value.
        UnionPayResult unionPayResult = wechatPayInfo.unionPayResponse;
        if (unionPayResult != null) {
            payAmount = unionPayResult.getAmountFen();
        }
        // A payment is queried by the order number and a recharge by the recharge order number
        // from the response; the other key is passed as null.
        if (isPay()) {
            payPresenter.queryPayStatus(orderNo, null, getPayActivity().getPayType(), getPayChannel(), true, true);
        } else {
            // 账户充值
            payPresenter.queryPayStatus(null, wechatPayInfo.rechargeOrderNo, getPayActivity().getPayType(), getPayChannel(), true, true);
        }
    }

    @Override
    public void showPayResult(OrderDetailBean info) {
        // A known bank card name replaces the server's channel description before the result page
        // shows it.
        String bankCardName = getPayActivity().getBankCardName();
        if (!StringUtils.isEmpty(bankCardName)) {
            info.channelDesc = bankCardName;
        }
        // The status is compared case-insensitively, so "success" also counts; any other status,
        // including null, takes the failure branch.
        if ("SUCCESS".equalsIgnoreCase(info.status)) {
            if (isPay()) {
                // Result code 0 is reported to the external pay callback only when one is
                // registered.
                if (DelegatingOpenApi.getInstance().getPayCallback() != null) {
                    DelegatingOpenApi.getInstance().getPayCallback().onPayResult(0, "支付成功");
                }
                EventTracker.trackPaySuccess("银行卡支付");
                EwalletRouter.PayResult.toPayResult(getActivity(), info);
            } else {
                // 账户充值
                info.enabled = isPay();
                if (StringUtils.isEmpty(info.merchantName)) {
                    info.merchantName = "我的钱包";
                }
                EwalletRouter.PayResult.toPayResult(getActivity(), info);
                EventTracker.trackRechargeSuccess();
            }
        } else {
            // Fills a missing amount from the union pay response seen in showPayContext.
            if (info.amount == 0) {
                info.amount = payAmount;
            }
            if (!isPay()) {
                // 账户充值
                info.enabled = isPay();
                if (StringUtils.isEmpty(info.merchantName)) {
                    info.merchantName = "我的钱包";
                }
            } else {
                info.enabled = isPay();
                if (StringUtils.isEmpty(info.merchantName)) {
                    info.merchantName = getPayActivity().getMerchantName();
                }
            }
            EwalletRouter.PayResult.toPayResult(getActivity(), info);
        }
        // Runs after every branch, so any result closes the pay activity after its delay.
        getPayActivity().closePayActivityDelay();
    }

    @Override
    public void showPayError(String errorCode, String errorMessage) {
        // A fresh bean carries only the message and the pay/recharge flag to the failure page.
        OrderDetailBean bean = new OrderDetailBean();
        bean.statusDesc = errorMessage;
        bean.enabled = isPay();
        EwalletRouter.PayResult.toPayFail(getActivity(), bean);
        getPayActivity().closePayActivityDelay();
    }


    @Override
    public void showPayResult(String orderId, String tradeState, String tradeStateDesc) {
        // A state of "-1" shows a toast and leaves the user on this page; any other state opens
        // the failure page and closes the activity.
        if ("-1".equalsIgnoreCase(tradeState)) {
            ToastUtils.showText(tradeStateDesc);
        } else {
            OrderDetailBean bean = new OrderDetailBean();
            bean.statusDesc = tradeStateDesc;
            bean.enabled = isPay();
            EwalletRouter.PayResult.toPayFail(getActivity(), bean);
            getPayActivity().closePayActivityDelay();
        }
    }

    @Override
    public void gotoSetPassWord(String unionOrderId) {
        // donothing
    }


    @Override
    public void showPayRetry() {
        // Network retry shows a toast and keeps the entered code and the page.
        ToastUtils.showTextRes(R.string.ewallet_toast_network_error_and_retry);
    }

    @Override
    public void onDestroyView() {
        // Clears the guard so a recreated view accepts a full code even if the delayed release has
        // not run yet.
        submitting = false;
        super.onDestroyView();
    }
}
