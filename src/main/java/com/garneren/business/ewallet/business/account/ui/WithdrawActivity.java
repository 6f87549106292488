/*
 * Drives the withdraw page. The typed yuan amount is kept in fen, and the commit button is enabled
 * only while both a positive amount and a safe card are known. On commit, the amount is checked
 * against the withdrawable balance and then a fee query is sent; its success opens a password
 * dialog, and entering the password starts the withdrawal. withdrawSuccess opens the result page
 * and closes this one. The safe card is the first card returned by queryListSafeBank, which
 * initData requests.
 */
package com.garneren.business.ewallet.business.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.EwalletBaseMvpActivity;
import com.garneren.business.ewallet.business.account.model.response.WithdrawInfo;
import com.garneren.business.ewallet.business.account.model.response.WithdrawRecord;
import com.garneren.business.ewallet.business.account.presenter.BalancePresenter;
import com.garneren.business.ewallet.business.account.view.BalanceView;
import com.garneren.business.ewallet.business.bankcard.service.response.BoundBankCard;
import com.garneren.business.ewallet.business.home.api.BalanceResult;
import com.garneren.business.ewallet.business.pay.ui.PayPasswordDialog;
import com.garneren.business.ewallet.common.input.AmountTextWatcher;
import com.garneren.business.ewallet.common.util.StringUtils;
import com.garneren.business.ewallet.common.util.UserSession;
import com.garneren.lib.keyboard.EwalletPayView;
import com.garneren.lib.pay.common.util.ToastUtils;

import java.util.List;

/**
 * 提现：提到安全卡（第一张绑定的卡）。输入金额 → 计算手续费 → 输入支付密码 → 提现结果页。
 * 启动参数 balanceResult（首页查到的余额，可为空，进入后重新查询）。
 */
public class WithdrawActivity extends EwalletBaseMvpActivity<BalancePresenter> implements BalanceView {

    private TextView cardText;
    private TextView balanceText;
    private EditText amountInput;
    private Button commitButton;

    /**
     * Withdraw amount in fen; it is set to 0 whenever the input is empty or invalid.
     */
    private long amount;
    /**
     * Withdrawable balance in fen, set only by queryBalanceSuccess. It stays 0 until then, so the
     * commit check rejects every positive amount.
     */
    private long balance;
    private BoundBankCard safeCard;
    private PayPasswordDialog passwordDialog;

    @Override
    protected BalancePresenter createPresenter() {
        return new BalancePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_withdraw_activity;
    }

    @Override
    protected boolean isToolbarVisible() {
        return true;
    }

    @Override
    protected CharSequence getTitleText() {
        return "提现";
    }

    @Override
    protected void initViews() {
        cardText = findViewById(R.id.ewallet_withdraw_card_tv);
        balanceText = findViewById(R.id.ewallet_withdraw_balance_tv);
        amountInput = findViewById(R.id.ewallet_withdraw_amount_et);
        commitButton = findViewById(R.id.ewallet_withdraw_commit_btn);
        commitButton.setEnabled(false);
        new AmountTextWatcher().bind(amountInput, new AmountTextWatcher.AmountListener() {
            @Override
            public void onEmpty() {
                amount = 0;
                commitButton.setEnabled(false);
            }

            @Override
            public void onInvalid() {
                amount = 0;
                commitButton.setEnabled(false);
            }

            @Override
            public void onAmountChanged(double yuan) {
                // Rounding instead of truncating keeps fractional yuan exact: 0.29 * 100 is
                // 28.999999999999996 as a double, which rounds to 29 fen.
                amount = Math.round(yuan * 100);
                // The card list may still be loading, so a typed amount alone does not enable the
                // button; queryListSafeBankSuccess checks again once the cards arrive.
                commitButton.setEnabled(safeCard != null);
            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (amount <= 0) {
                    ToastUtils.showTextRes(R.string.ewallet_toast_input_money_zero);
                    return;
                }
                // For example, with a balance of 5000 (50 yuan), an amount of 5001 is refused here
                // and no request is sent.
                if (amount > balance) {
                    ToastUtils.showText("可提现余额不足");
                    return;
                }
                // It is the fee query result, not this click, that opens the password dialog.
                presenter.queryBalanceFee(memberNo(), amount);
            }
        });
    }

    @Override
    protected void initData(Bundle extras) {
        // The extra may be absent or null; in that case no balance is shown here and balance stays
        // 0.
        BalanceResult result = (BalanceResult) extras.getSerializable("balanceResult");
        if (result != null) {
            queryBalanceSuccess(result);
        }
        presenter.queryListSafeBank(memberNo());
    }

    private String memberNo() {
        return UserSession.getInstance().getPhoneNumber();
    }

    @Override
    public void queryListSafeBankSuccess(List<BoundBankCard> cards) {
        // A null or empty list leaves no safe card, which keeps the button disabled whatever
        // amount is typed.
        safeCard = cards == null || cards.isEmpty() ? null : cards.get(0);
        cardText.setText(safeCard == null ? "请先绑定银行卡" : safeCard.getDisplayName());
        // The amount may have been typed before the cards arrived, so both conditions are checked
        // again here.
        commitButton.setEnabled(safeCard != null && amount > 0);
    }

    @Override
    public void queryBalanceSuccess(BalanceResult result) {
        balance = result.withdrawAmt;
        balanceText.setText("可提现余额 ¥" + StringUtils.formatAmount(result.withdrawAmt, 2));
    }

    @Override
    public void queryListSafeBankError(String code, String msg) {
        ToastUtils.showText(msg);
    }

    @Override
    public void queryBalanceFeeSuccess(final long withdrawAmount, WithdrawInfo info) {
        // withdrawAmount is the amount echoed back by the fee query. It is captured as final, so
        // the password callback withdraws the same value the dialog shows even if the input
        // changes meanwhile.
        passwordDialog = new PayPasswordDialog(this)
                .setTitle("请输入支付密码")
                .setSubtitle("手续费 ¥" + StringUtils.formatAmount(info.fee, 2))
                .setAmount("¥" + StringUtils.formatAmount(withdrawAmount, 2));
        passwordDialog.setInputListener(new EwalletPayView.PasswordInputListener() {
            @Override
            public void onPasswordInput(String pwd) {
                passwordDialog.dismiss();
                presenter.withdraw(memberNo(), withdrawAmount, pwd, withdrawAmount);
            }
        });
        passwordDialog.show();
    }

    @Override
    public void queryBalanceFeeFail(String code, String msg) {
        ToastUtils.showText(msg);
    }

    @Override
    public void withdrawSuccess(WithdrawRecord record, long withdrawAmount) {
        // finish() takes the form off the back stack, so pressing Back on the result page does not
        // return to a withdrawal that was already submitted.
        startActivity(new Intent(this, WithdrawSuccessActivity.class).putExtra("withdraw_info", record));
        finish();
    }

    @Override
    public void withdrawError(String code, String msg) {
        ToastUtils.showText(msg);
    }
}
