/*
 * Screen that deletes the signed-in account after an SMS check, built on SmsCodeActivity's code
 * sending and input. Sending a code is disabled until AccountCancelPresenter reports through
 * isFinishPay whether the wallet is closed; only then can a code be sent and, after a confirm
 * dialog, the cancel request made through the inherited verifyCodePresenter. The cancelling and
 * cancelled flags choose the outcome event: success in onAccountCancelled, failure on an error
 * while the cancel request runs, and a cancel event when the screen is destroyed without success.
 */
package com.garneren.business.user.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.garneren.business.user.R;
import com.garneren.business.user.UserManager;
import com.garneren.business.user.contract.PaymentView;
import com.garneren.business.user.presenter.AccountCancelPresenter;
import com.garneren.business.user.response.PaymentCancelResponse;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.event.BaseEvent;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.userbase.user.util.UserEvents;

import org.greenrobot.eventbus.EventBus;

/**
 * 注销账号: open only once the user's e-wallet is closed (AccountCancelPresenter.queryPaymentCancel);
 * the account is then deleted with an "SMS_CANCEL_ACCOUNT" code sent to the user's phone
 * (VerifyCodePresenter.cancelAccount), the app signs out and hears user_cancel_account_succeed
 * (and the result RESULT_OK); a refused cancel is user_cancel_account_failed, leaving without one
 * user_cancel_account_canceld.
 */
public class AccountCancelActivity extends SmsCodeActivity implements PaymentView {

    static final String SMS_CANCEL_ACCOUNT = "SMS_CANCEL_ACCOUNT";

    private AccountCancelPresenter accountCancelPresenter;
    private TextView noticeText;
    private View commitButton;
    private String mobile;
    private boolean cancelling;
    private boolean cancelled;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_account_cancel;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        mobile = AppProxy.getInstance().getUserManager().getMobile();
        noticeText = findViewById(R.id.user_tv_account_cancel_notice);
        commitButton = findViewById(R.id.user_btn_account_cancel_commit);
        commitButton.setOnClickListener(this);
        // Disabled until the wallet check answers, so no code is sent before it is known whether
        // the account may be cancelled.
        findViewById(R.id.user_tv_send_sms).setEnabled(false);
        accountCancelPresenter = new AccountCancelPresenter(this);
        accountCancelPresenter.queryPaymentCancel();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.user_tv_send_sms) {
            sendCode(mobile, SMS_CANCEL_ACCOUNT);
        } else if (v.getId() == R.id.user_btn_account_cancel_commit) {
            // typedCode shows a hint and returns null unless exactly 6 digits are typed, so no
            // dialog appears for a bad code.
            final String code = typedCode();
            if (code != null) {
                addDialog(new AlertDialog.Builder(this)
                        .setMessage(R.string.user_account_cancel_confirm)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(R.string.user_account_cancel_commit, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Set before the request so that errors from it, and from no other
                                // request, are reported as a failed cancel.
                                cancelling = true;
                                showLoadings();
                                verifyCodePresenter.cancelAccount(null, code);
                            }
                        })
                        .create());
            }
        }
    }

    /**
     * With the wallet closed the code can be sent and the account cancelled; else the user is
     * told to close the wallet first.
     */
    @Override
    public void isFinishPay(PaymentCancelResponse response) {
        // Only an 11-digit phone is shown, masked, e.g. 13812345678 as 138****5678; null or any
        // other length gives an empty string.
        String phone = mobile == null || mobile.length() != 11 ? "" : mobile.substring(0, 3) + "****" + mobile.substring(7);
        noticeText.setText(response.paymentCancel ? getString(R.string.user_account_cancel_notice, phone)
                : getString(R.string.user_account_cancel_wallet_open));
        // Both controls follow paymentCancel, so an open wallet keeps sending and committing
        // disabled.
        findViewById(R.id.user_tv_send_sms).setEnabled(response.paymentCancel);
        commitButton.setEnabled(response.paymentCancel);
    }

    @Override
    public void onAccountCancelled(PaymentCancelResponse response) {
        cancelling = false;
        cancelled = true;
        // The local logout and the user_login_status broadcast come before the success event is
        // posted.
        UserManager.getInstance().logout();
        BaseEvent event = new BaseEvent("user_login_status");
        event.put("status", "user_login_status_out_value");
        EventBus.getDefault().post(event);
        UserEvents.postCancelAccountSucceed();
        ToastUtils.toastMsg(getString(R.string.user_account_cancel_succeed));
        // RESULT_OK tells a caller that started this screen for a result that the account is gone.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCancelSubmitted(PaymentCancelResponse response) {
        // The answer of the submit request is handled the same as a completed cancellation.
        onAccountCancelled(response);
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        super.onError(errorCode, errorMessage);
        // Errors of the wallet query or the code sending leave cancelling false and post nothing;
        // the base class still shows the message.
        if (cancelling) {
            cancelling = false;
            UserEvents.postCancelAccountFailed();
        }
    }

    @Override
    protected void onDestroy() {
        accountCancelPresenter.onDestroy();
        // Skipped when the screen is only recreated for a configuration change and after a
        // success, so this event means the user left without cancelling.
        if (!cancelled && !isChangingConfigurations()) {
            UserEvents.postCancelAccountCanceled();
        }
        super.onDestroy();
    }
}
