/*
 * Shows the outcome of a withdrawal. initViews binds the screen's text views and the finish
 * button. initData then reads a WithdrawRecord stored under "withdraw_info" and copies its dates,
 * bank text and amounts into those views. initData writes into views that initViews binds, so the
 * views must be bound first.
 */
package com.garneren.business.ewallet.business.account.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.EwalletBaseActivity;
import com.garneren.business.ewallet.business.account.model.response.WithdrawRecord;

public class WithdrawSuccessActivity extends EwalletBaseActivity {
    private TextView labelFirst;
    private TextView valueFirst;
    private TextView labelSecond;
    private TextView valueSecond;


    private TextView withdrawMoney;
    private TextView withdrawFee;
    private TextView bankName;
    private TextView finishButton;

    private TextView realMoney;//到账金额
    View feeLayout;//手续费布局

    WithdrawRecord withdrawInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_withdraw_success_activity;
    }

    @Override
    protected void initViews() {
        realMoney = findViewById(R.id.ewallet_withdraw_money_real);
        feeLayout = findViewById(R.id.ewallet_withdraw_fee_ll);

        labelFirst = findViewById(R.id.ewallet_withdraw_success_tv11);
        valueFirst = findViewById(R.id.ewallet_withdraw_success_tv12);
        labelSecond = findViewById(R.id.ewallet_withdraw_success_tv21);
        valueSecond = findViewById(R.id.ewallet_withdraw_success_tv22);
        withdrawMoney = findViewById(R.id.ewallet_withdraw_money);
        withdrawFee = findViewById(R.id.ewallet_withdraw_success_fee);
        bankName = findViewById(R.id.ewallet_withdraw_success_bankName);
        finishButton = findViewById(R.id.ewallet_withdraw_success_finish_btn);
        // The finish button only closes this screen and takes no other action.
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // titleBar is inherited from the base activity.
        titleBar.setTitle("提现");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getSerializable returns null when the key is absent, which the check below handles.
        withdrawInfo = (WithdrawRecord) savedInstanceState.getSerializable("withdraw_info");
        if (withdrawInfo == null) {
            // With no record there is nothing to show, so the screen closes itself.
            finish();
            // Returning here keeps the setText calls below from running on a null record.
            return;
        }
        valueFirst.setText(withdrawInfo.getApplyDateText());
        valueSecond.setText(withdrawInfo.getAccountingDateText());
        // Amounts arrive as preformatted text, and only the yuan sign is added, so "100.00" shows
        // as "¥100.00".
        withdrawMoney.setText("¥" + withdrawInfo.getWithdrawAmountText());
        bankName.setText(withdrawInfo.getBankText());
        withdrawFee.setText("¥" + withdrawInfo.getFeeText());
        realMoney.setText("¥" + withdrawInfo.getRealAmountText());
    }
}
