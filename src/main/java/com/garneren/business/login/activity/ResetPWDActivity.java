/*
 * Lets the user enter a new password twice and submits it, using a phone number and verification
 * code supplied through intent extras. onCreate wires the views, reads PWD_TYPE, PHONE_NUMBER and
 * VALIDATE_CODE, then installs a character filter, text watchers and a custom keyboard on both
 * fields. The watchers enable the commit button only while the two lengths look acceptable. A
 * click runs validateInputs, then sends one of three SmsHelper requests chosen by mType. Success
 * opens ResetPWDSuccessActivity, posts an event bus event and finishes; failure shows the server
 * message and re-enables the button.
 */
package com.garneren.business.login.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.login.R;
import com.garneren.business.login.sms.SmsHelper;
import com.garneren.lib.base.activity.BaseActivity;
import com.garneren.lib.base.event.BaseEvent;
import com.garneren.business.ewallet.common.util.KeyboardUtil;
import com.garneren.lib.keyboard.KeyboardHelper;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.statistics.StatisticsManager;
import com.garneren.lib.userbase.base.ResultCallback;
import com.garneren.lib.userbase.user.util.UserUtils;
import com.garneren.lib.userbase.base.view.CommonTitleView;
import com.garneren.lib.widget.toolbar.ClearEditText;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/login/reset_pwd/main")
public class ResetPWDActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set from the PWD_TYPE extra, default 0. The values 0, 1 and 2 pick the request sent on
     * commit, and only 0 logs the success statistic.
     */
    private int mType = 0;
    private CommonTitleView titleBar;
    private ClearEditText pwdEditText;
    private ClearEditText confirmPwdEditText;
    private Button commitButton;
    /**
     * Sends the three password requests; created in onCreate with this activity as its argument,
     * so it exists before any click can reach onClick.
     */
    private SmsHelper presenter;
    /**
     * phoneNumber and validateCode come only from intent extras and stay null when the intent has
     * none; every request sends them unchanged.
     */
    private String phoneNumber;
    private String validateCode;

    /**
     * Custom keyboards bound to each field; each is shown or hidden only through its own field's
     * focus listener.
     */
    private KeyboardHelper pwdKeyboard;
    private KeyboardHelper confirmPwdKeyboard;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_reset_password);

        pwdEditText = findViewById(R.id.user_et_pwd);
        confirmPwdEditText = findViewById(R.id.user_et_confirm_pwd);
        commitButton = findViewById(R.id.user_btn_commit);
        titleBar = findViewById(R.id.user_top_bar);
        titleBar.setOnLeftClickListener(this);
        commitButton.setOnClickListener(this);

        presenter = new SmsHelper(this);

        readIntentExtras();
        initInputWatchers();
    }

    /**
     * Runs on every edit of both fields. An empty source, such as a deletion, is kept. A source
     * that UserUtils.isPasswordChars accepts is kept by returning null. Any other source is
     * dropped whole by returning an empty replacement, so a pasted string is rejected entirely if
     * the check fails on it.
     */
    InputFilter pwdInputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            return (TextUtils.isEmpty(source) || UserUtils.isPasswordChars(source.toString())) ? null : "";
        }

    };

    private void initInputWatchers() {

        pwdEditText.setFilters(new InputFilter[]{pwdInputFilter});
        pwdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers re-evaluate the button after every change, including the clearing
                // done by validateInputs.
                updateCommitButton();
            }
        });



        confirmPwdEditText.setFilters(new InputFilter[]{pwdInputFilter});
        confirmPwdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCommitButton();
            }
        });
        pwdKeyboard = KeyboardHelper.bind(this, pwdEditText, 10);
        confirmPwdKeyboard = KeyboardHelper.bind(this, confirmPwdEditText, 10);

        pwdEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                pwdKeyboard.handleFocusChange(v, hasFocus);
            }
        });

        confirmPwdEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                confirmPwdKeyboard.handleFocusChange(v, hasFocus);
            }
        });
    }


    /**
     * Only lengths are compared here, not contents. For example "abcdefgh" and "abcdefgx" enable
     * the button because both have 8 characters, and validateInputs then rejects the mismatch at
     * submit time. "abcdefg" typed twice stays disabled because 7 is below 8. A disabled button is
     * also dimmed to 30% alpha.
     */
    private void updateCommitButton() {
        String pwd = pwdEditText.getText().toString();
        String confirmPwd = confirmPwdEditText.getText().toString();

        boolean enabled = !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(confirmPwd) && pwd.length() >= 8 && pwd.length() == confirmPwd.length();
        commitButton.setEnabled(enabled);
        commitButton.setAlpha(enabled ? 1F : 0.3f);
    }

    private void readIntentExtras() {

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras mType stays 0, and the phone number and code stay null.
            mType = extras.getInt("PWD_TYPE", 0);
            phoneNumber = extras.getString("PHONE_NUMBER");
            validateCode = extras.getString("VALIDATE_CODE");
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_title_left) {
            onBackPressed();

        } else if (id == R.id.user_btn_commit) {

            // The button is disabled and dimmed before sending, so a second tap cannot start
            // another request while one is pending; onResetFailed turns it back on.
            if (validateInputs()) {
                commitButton.setEnabled(false);
                commitButton.setAlpha(0.3F);
                KeyboardUtil.hideActivityKeyboard(this);

                // Type 0 calls unbindPhone, type 1 calls verifyPhone and type 2 calls changePhone.
                // Each sends the confirmation field's text, which validateInputs has just shown to
                // equal the first field.
                if (mType == 0) {
                    submitPasswordReset();

                } else if (mType == 1) {
                    submitPasswordSetup();

                } else if (mType == 2) {
                    submitPasswordChange();
                }
            }

        }
    }

    /**
     * All three submit methods share the same handling: success goes to onResetSucceeded, and
     * failure passes only the message to onResetFailed, dropping the error code.
     */
    private void submitPasswordChange() {

        presenter.changePhone(phoneNumber, confirmPwdEditText.getText().toString(), validateCode, new ResultCallback<VoidObject>() {
            @Override
            public void onSuccess(VoidObject data) {
                onResetSucceeded();
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                onResetFailed(errorMessage);
            }
        });
    }

    private void submitPasswordReset() {

        presenter.unbindPhone(phoneNumber, confirmPwdEditText.getText().toString(), validateCode, new ResultCallback<VoidObject>() {
            @Override
            public void onSuccess(VoidObject data) {
                onResetSucceeded();
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                onResetFailed(errorMessage);
            }
        });
    }

    private void submitPasswordSetup() {
        presenter.verifyPhone(phoneNumber, confirmPwdEditText.getText().toString(), validateCode, new ResultCallback<VoidObject>() {
            @Override
            public void onSuccess(VoidObject data) {
                onResetSucceeded();
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                onResetFailed(errorMessage);
            }
        });
    }


    /**
     * Only type 0 logs the statistic event. The success screen is started before finish so it
     * takes this screen's place, and the BaseEvent named user_reset_password_succeed is posted on
     * the default EventBus for any subscriber.
     */
    private void onResetSucceeded() {

        if (mType == 0) {
            StatisticsManager.getInstance().onEvent("account_find_password", "找回密码成功", "app", null);
        }

        actionStart(ResetPWDSuccessActivity.class);
        BaseEvent event = new BaseEvent("user_reset_password_succeed");
        EventBus.getDefault().post(event);
        finish();
    }

    /**
     * Shows the server message and restores the button that onClick disabled, so the user can
     * retry with the same input.
     */
    private void onResetFailed(String message) {
        UserUtils.toastMsg(message);
        commitButton.setEnabled(true);
        commitButton.setAlpha(1F);
    }

    /**
     * Checks run in a fixed order, and only the first failing one is shown as a toast: empty new
     * password, empty confirmation, format per UserUtils.isValidPassword, then exact equality. The
     * last two also clear both fields and refocus the first, which through the watchers disables
     * the commit button again. Returns true only when no check failed.
     */
    private boolean validateInputs() {

        String tips = null;

        if (UserUtils.isEmpty(pwdEditText.getText())) {
            tips = "新密码不能为空";

        } else if (UserUtils.isEmpty(confirmPwdEditText.getText())) {
            tips = "确认密码不能为空";

        } else if (!UserUtils.isValidPassword(pwdEditText.getText().toString())) {
            tips = "密码格式错误";
            pwdEditText.setText("");
            confirmPwdEditText.setText("");
            pwdEditText.requestFocus();

        } else if (!(pwdEditText.getText().toString().equals(confirmPwdEditText.getText().toString()))) {
            tips = "两次密码不一致";
            pwdEditText.setText("");
            confirmPwdEditText.setText("");
            pwdEditText.requestFocus();
        }

        if (tips != null) {
            UserUtils.toastMsg(tips);
        }
        return tips == null;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
    }
}
