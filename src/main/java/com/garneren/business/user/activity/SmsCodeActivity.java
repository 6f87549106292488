package com.garneren.business.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garneren.business.user.R;
import com.garneren.business.user.contract.SmsView;
import com.garneren.business.user.presenter.VerifyCodePresenter;
import com.garneren.business.user.response.EmptyResponse;
import com.garneren.business.user.response.MobileResponse;
import com.garneren.business.user.response.PaymentCancelResponse;
import com.garneren.lib.base.activity.BaseActivity;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.userbase.base.view.CommonTitleView;

/**
 * A screen that proves the signed-in user with an SMS code (the row user_sms_code_row) through
 * VerifyCodePresenter: sending the code with its 60 s countdown, and the loading while a request
 * runs. Subclasses answer the request they make.
 */
public abstract class SmsCodeActivity extends BaseActivity implements SmsView, View.OnClickListener {

    protected VerifyCodePresenter verifyCodePresenter;
    protected EditText codeEdit;
    private TextView sendText;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        ((CommonTitleView) findViewById(R.id.user_title_bar)).setOnLeftClickListener(this);
        codeEdit = findViewById(R.id.user_et_sms_code);
        sendText = findViewById(R.id.user_tv_send_sms);
        sendText.setOnClickListener(this);
        verifyCodePresenter = new VerifyCodePresenter(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
    }

    /**
     * Sends the code of the business type to the phone, unless a countdown still runs.
     */
    protected void sendCode(String mobile, String verificationType) {
        if (!verifyCodePresenter.isCounting()) {
            verifyCodePresenter.sendSms(mobile, verificationType);
        }
    }

    /**
     * The code typed in, or null (with a hint) when it is not 6 digits.
     */
    protected String typedCode() {
        String code = codeEdit.getText().toString().trim();
        if (!code.matches("[0-9]{6}")) {
            ToastUtils.toastMsg(getString(R.string.user_sms_code_wrong));
            return null;
        }
        return code;
    }

    @Override
    public void showLoadings() {
        showLoading(null, false);
    }

    @Override
    public void dismissLoadings() {
        dismissLoading();
    }

    @Override
    public void onSmsSent(EmptyResponse response) {
        ToastUtils.toastMsg(getString(R.string.user_sms_sent));
    }

    @Override
    public void onMobileRebound(MobileResponse response) {
    }

    @Override
    public void onAccountCancelled(PaymentCancelResponse response) {
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        ToastUtils.toastMsg(errorMessage);
    }

    @Override
    public void onTick(long secondsLeft) {
        sendText.setEnabled(false);
        sendText.setText(getString(R.string.user_sms_ticking, (int) secondsLeft));
    }

    @Override
    public void onTickFinish() {
        sendText.setEnabled(true);
        sendText.setText(R.string.user_sms_send);
    }

    @Override
    protected void onDestroy() {
        verifyCodePresenter.onDestroy();
        super.onDestroy();
    }
}
