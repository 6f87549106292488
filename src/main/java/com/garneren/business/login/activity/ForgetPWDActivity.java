/*
 * Password-recovery screen: it shows the phone number passed in the launching intent, lets the
 * user request an SMS code and type it, then asks SmsHelper to check the code. On success it opens
 * ResetPWDActivity with the returned validate code added to the original extras. It registers with
 * EventBus in onCreate, unregisters in onDestroy, and closes itself when a reset-success event
 * arrives on the main thread. Each edit of the code field updates the next button and can start
 * the check automatically.
 */
package com.garneren.business.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.login.R;
import com.garneren.business.login.sms.SmsHelper;
import com.garneren.lib.base.event.BaseEvent;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.statistics.StatisticsManager;
import com.garneren.lib.userbase.base.BaseStatusBarActivity;
import com.garneren.lib.userbase.base.ResultCallback;
import com.garneren.lib.userbase.base.view.CommonTitleView;
import com.garneren.lib.userbase.base.view.FormatEditText;
import com.garneren.lib.userbase.user.net.observer.ValidateCodeBody;
import com.garneren.lib.userbase.user.util.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 忘记密码
 */
@Route(path = "/login/forget_pwd/main")
public class ForgetPWDActivity extends BaseStatusBarActivity implements View.OnClickListener {

    private CommonTitleView titleView;
    private SmsHelper smsManager;
    private FormatEditText codeEditText;
    /**
     * Read from the "PHONE_NUMBER" extra and left null when there are no extras; validateInput
     * rejects it unless it is exactly 11 characters.
     */
    private String phoneNumber;
    /**
     * Set only by a successful checkVerifycode and forwarded to the next screen as
     * "VALIDATE_CODE".
     */
    private String validateCode;

    TextView phoneText, getCodeText;
    Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_forget_pwd);
        StatisticsManager.getInstance().onEvent("account_find_password", "找回密码页面", "app", null);
        EventBus.getDefault().register(this);

        titleView = findViewById(R.id.user_top_bar);

        phoneText = findViewById(R.id.user_tv_phone);
        codeEditText = findViewById(R.id.user_et_code);
        codeEditText.setFormatType(1);

        getCodeText = findViewById(R.id.user_tv_get_code);
        nextButton = findViewById(R.id.user_btn_next);

        nextButton.setOnClickListener(this);
        titleView.setLeftClickListener(this);
        getCodeText.setOnClickListener(this);

        smsManager = new SmsHelper(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            phoneNumber = bundle.getString("PHONE_NUMBER");
        }

        // The formatted value is only displayed; requests keep using the raw phoneNumber.
        if (!TextUtils.isEmpty(phoneNumber)) {
            String phone = UserUtils.formatPhoneNumber(phoneNumber);
            phoneText.setText(phone);
        }

        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count,
                    final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                    final int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                updateNextButtonState();
                // The length test uses the displayed text, while the request sends
                // getOriginalText(); with exactly 7 characters and valid input the check runs
                // without pressing next.
                if (s.length() == 7 && validateInput()) {
                    // 验证码输入完整后自动校验
                    checkVerifycode();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Returns 0 because the layout is set directly with setContentView in onCreate.
        return 0;
    }

    private void updateNextButtonState() {
        // Any entered character enables the button; an empty field gives alpha 0.3 and a disabled
        // button.
        boolean enable = codeEditText.getText().length() > 0;
        if (enable) {
            nextButton.setAlpha(1f);
            nextButton.setEnabled(true);
        } else {
            nextButton.setAlpha(0.3f);
            nextButton.setEnabled(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCertification(BaseEvent eventMessage) {
        // Events with any other tag are ignored; a successful reset closes this screen as well.
        if ("user_reset_password_succeed".equals(eventMessage.getTag())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_title_left) {
            onBackPressed();
        } else if (id == R.id.user_tv_get_code) {
            // The old code is cleared before a new one is requested.
            codeEditText.setText("");
            sendVerifyCode();
        } else if (id == R.id.user_btn_next) {
            // validateInput toasts its own message, so a failed check simply does nothing more
            // here.
            if (validateInput()) {
                checkVerifycode();
            }
        }
    }

    private void goToResetPassword() {
        // The launching extras are reused so PHONE_NUMBER travels on to ResetPWDActivity together
        // with the validate code.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bundle.putString("VALIDATE_CODE", validateCode);
        }
        Intent intent = new Intent(this, ResetPWDActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private boolean validateInput() {
        String msg = null;
        // The phone is checked before the code, so only the first problem is toasted.
        if (phoneNumber == null || phoneNumber.length() != 11) {
            msg = getString(R.string.user_error_phone);
        } else if (UserUtils.isEmpty(codeEditText.getOriginalText())) {
            msg = getString(R.string.user_verify_code_wrong);
        }
        if (msg != null) {
            UserUtils.toastMsg(msg);
        }
        return msg == null;
    }

    public void checkVerifycode() {
        // Disabled while the request is pending so a second check is not sent; both callbacks
        // re-enable it.
        nextButton.setEnabled(false);
        smsManager.checkAccount(phoneNumber, codeEditText.getOriginalText(), "SMS_UPDATE_PSD",
                new ResultCallback<ValidateCodeBody>() {
                    @Override
                    public void onSuccess(ValidateCodeBody validateCodeBody) {
                        // Stored before navigating because goToResetPassword reads this field.
                        validateCode = validateCodeBody.validateCode;
                        nextButton.setEnabled(true);
                        goToResetPassword();
                    }

                    @Override
                    public void onFailed(String errCode, String msg) {
                        UserUtils.toastMsg(msg);
                        nextButton.setEnabled(true);
                    }
                });
    }

    private void sendVerifyCode() {
        // Both callbacks dismiss this loading indicator, on success and on failure.
        showLoading(getString(R.string.user_code_sending));
        smsManager.bindPhone(phoneNumber, "SMS_UPDATE_PSD", new ResultCallback<VoidObject>() {
            @Override
            public void onSuccess(VoidObject voidObject) {
                dismissLoading();
                UserUtils.toastMsg(getString(R.string.user_code_sent));
                // The 60-second countdown on the get-code text starts only after the server
                // accepts the send.
                smsManager.startCountdown(60, getCodeText, getResources());
            }

            @Override
            public void onFailed(String errCode, String msg) {
                dismissLoading();
                UserUtils.toastMsg(msg);
            }
        });
    }
}
