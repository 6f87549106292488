/*
 * Lets the user enter a recharge amount, and on commit converts it to cents and hands the phone
 * number, user id and amount to the recharge router. AmountTextWatcher drives the commit button:
 * it is disabled for empty or invalid input and enabled only for a positive amount. onClick checks
 * again for blank input and a zero amount before routing. Any ResultEvent closes the screen.
 */
package com.garneren.business.ewallet.business.account.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.EwalletBaseActivity;
import com.garneren.business.ewallet.base.EwalletBaseMvpActivity;
import com.garneren.business.ewallet.business.EwalletRouter;
import com.garneren.business.ewallet.business.account.presenter.SafeAccountPresenter;
import com.garneren.business.ewallet.business.account.view.AccountView;
import com.garneren.business.ewallet.business.util.AmountUtils;
import com.garneren.business.ewallet.common.event.Event;
import com.garneren.business.ewallet.common.event.ResultEvent;
import com.garneren.business.ewallet.common.input.AmountTextWatcher;
import com.garneren.business.ewallet.common.util.EventTracker;
import com.garneren.business.ewallet.common.util.KeyboardUtil;
import com.garneren.business.ewallet.common.util.Logger;
import com.garneren.business.ewallet.common.util.UserSession;
import com.garneren.lib.pay.common.util.ToastUtils;

/**
 * Description: 充值
 */
public class RechargeActivity extends EwalletBaseMvpActivity<SafeAccountPresenter> implements View.OnClickListener, AccountView {

    private EditText amountEdit;
    private View commitButton;
    AmountTextWatcher amountWatcher;

    @Override
    protected SafeAccountPresenter createPresenter() {
        return new SafeAccountPresenter();
    }

    public FragmentActivity getHostActivity() {
        return super.getActivity();
    }

    @Override
    protected boolean isToolbarVisible() {
        return true;
    }

    @Override
    protected CharSequence getTitleText() {
        return "充值";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_recharge_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        amountEdit = findViewById(R.id.ewallet_account_recharge_num_et);
        commitButton = findViewById(R.id.ewallet_recharge_commit_btn);
        commitButton.setOnClickListener(this);
        // The listener keeps the commit button in step with the text. onEmpty and onInvalid
        // disable it, and onAmountChanged enables it only when the amount is above 0.
        amountWatcher = new AmountTextWatcher();
        amountWatcher.bind(amountEdit, new AmountTextWatcher.AmountListener() {

            @Override
            public void onEmpty() {
                setCommitEnabled(false);
            }

            @Override
            public void onInvalid() {
                setCommitEnabled(false);
            }

            @Override
            public void onAmountChanged(double amount) {
                setCommitEnabled(amount > 0);
            }
        });
        // Starts disabled, because the watcher only reports changes after text is entered.
        setCommitEnabled(false);
    }

    @Override
    protected EwalletBaseActivity.EventListener createEventListener() {
        return new EwalletBaseActivity.EventListener() {
            @Override
            public void onEvent(Event event) {
                if (event instanceof ResultEvent) {
                    finish();
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        if (v == commitButton) {
            // Guards against blank or whitespace-only text. A parsed value of exactly 0, such as
            // "0.00", is rejected next with a toast.
            if (TextUtils.isEmpty(amountEdit.getText().toString().trim())) {
                return;
            }
            double inputMoney = AmountUtils.parseAmount(amountEdit.getText()
                    .toString());
            if (inputMoney == 0) {
                ToastUtils.showTextRes(R.string.ewallet_toast_input_money_zero);
                return;
            }
            KeyboardUtil.hideKeyboard(amountEdit, this);

            Logger.log("inputMoney: " + inputMoney);

            // amount in cents, rounded to avoid floating point truncation
            EwalletRouter.RechargeRouter.gotoRecharge(this, UserSession.getInstance().getPhoneNumber(), UserSession.getInstance().getUserId(), Math.round(inputMoney * 100));
            EventTracker.trackRecharge();
        }
    }

    void setCommitEnabled(boolean enabled) {
        commitButton.setEnabled(enabled);
    }
}
