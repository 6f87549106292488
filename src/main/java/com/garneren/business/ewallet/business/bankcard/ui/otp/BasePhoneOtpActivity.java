/*
 * Base screen that verifies a phone number with a six-character code before a card flow goes on.
 * initData reads phoneNum and bindCardNo from the bundle, shows a prompt with the masked phone
 * highlighted, and asks the presenter to send the code. Input from the bound custom keyboard goes
 * through onCodeChanged, which strips spaces and enables the next button only at exactly six
 * characters. The presenter drives the resend countdown through showElapseTime and
 * showElapseTimeUp. Subclasses supply onResendClick, onNextClick and gotoSetPassWord, and any
 * IntEvent closes the screen.
 */
package com.garneren.business.ewallet.business.bankcard.ui.otp;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.config.EwalletConfig;
import com.garneren.business.ewallet.base.EwalletBaseActivity;
import com.garneren.business.ewallet.base.EwalletBaseMvpActivity;
import com.garneren.business.ewallet.business.EwalletRouter;
import com.garneren.business.ewallet.business.bankcard.presenter.password.BankCardBasePresenter;
import com.garneren.business.ewallet.business.bankcard.view.PasswordView;
import com.garneren.business.ewallet.common.event.Event;
import com.garneren.business.ewallet.common.event.IntEvent;
import com.garneren.business.ewallet.common.customview.ClearEditText;
import com.garneren.business.ewallet.common.util.StringUtils;
import com.garneren.business.ewallet.widget.toolbar.PascToolbar;
import com.garneren.lib.keyboard.EwalletKeyboardExtraView;

/**
 * 手机号验证页面
 */
public abstract class BasePhoneOtpActivity<P extends BankCardBasePresenter> extends EwalletBaseMvpActivity<P> implements View.OnClickListener, PasswordView {

    protected PascToolbar toolbar;
    protected RelativeLayout verifyLayout;
    protected RelativeLayout tipLayout;
    protected TextView nameText;
    protected ClearEditText codeInput;
    protected TextView countText;
    protected TextView helpText;
    protected Button nextButton;
    protected EwalletKeyboardExtraView keyboardView;

    /**
     * phoneNum and bindCardNo are set in initData; code holds the last input with its spaces
     * removed.
     */
    protected String phoneNum;
    protected String bindCardNo;
    protected String code;

    /**
     * Stays empty when no phone number is passed in, and is appended to the help link URL as it
     * is.
     */
    protected String maskedPhone = "";

    @Override
    protected EwalletBaseActivity.EventListener createEventListener() {
        return new EventListener() {
            @Override
            public void onEvent(Event event) {
                // Any IntEvent closes the page, whatever its value.
                if (event instanceof IntEvent) {
                    //关闭当前页面
                    finish();
                }
            }
        };
    }


    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_activity_account_phone_num_verify;
    }

    @Override
    protected void initViews() {
        toolbar = findViewById(R.id.ewallet_activity_toolbar);
        verifyLayout = findViewById(R.id.ewallet_phone_num_verify_rl);
        tipLayout = findViewById(R.id.ewallet_phone_num_verify_tip_rl);
        nameText = findViewById(R.id.ewallet_phone_num_verify_name);
        codeInput = findViewById(R.id.ewallet_phone_num_verify_code);
        countText = findViewById(R.id.ewallet_phone_num_verify_count);
        helpText = findViewById(R.id.ewallet_phone_num_verify_help);
        nextButton = findViewById(R.id.ewallet_phone_num_verify_next);
        keyboardView = findViewById(R.id.ewallet_phone_num_verify_kv);

        toolbar.setTitle(getString(R.string.ewallet_phone_num_tip));
        toolbar.setDividerVisible(false);
        toolbar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        countText.setOnClickListener(this);
        helpText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Input reaches codeInput through the custom keyboard view bound here.
        keyboardView.bindEditText(this, codeInput);

        // Caps the field at six characters, the same length updateNextState requires.
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        // Forwards the keyboard's focus changes to codeInput's own focus handler.
        keyboardView.setFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                codeInput.onFocusChange(v, hasFocus);
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onCodeChanged(s.toString());
            }
        });

        // Sets the button state before any text arrives.
        updateNextState();


    }

    abstract public void gotoSetPassWord(String pwdToken);

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both values are read straight from the bundle passed to initData.
        phoneNum = savedInstanceState.getString("phoneNum");
        bindCardNo = savedInstanceState.getString("bindCardNo");
        StringBuilder sb = new StringBuilder();
        String text1 = getString(R.string.ewallet_send_verification_code_prefix);
        String suffix = getString(R.string.ewallet_send_verification_suffix);
        sb.append(text1);
        if (!TextUtils.isEmpty(phoneNum)) {
            maskedPhone = StringUtils.maskPhone(phoneNum);
            sb.append(maskedPhone);
        }
        sb.append(suffix);

        String text = sb.toString();

        SpannableString spannableString = new SpannableString(text);
        // The span covers only the masked phone: for example a 5-character prefix, an 11-character
        // masked phone and a 3-character suffix give a length of 19, a start of 5 and an end of
        // 16. With no phone, start equals end and nothing is styled.
        int start = text1.length();
        int end = spannableString.length() - suffix.length();
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ewallet_third_text)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The true flag makes 17 a size in dip.
        spannableString.setSpan(new AbsoluteSizeSpan(17, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        nameText.setText(spannableString);


        // The first code is requested as soon as the screen has its data.
        requestVerifyCode();
    }

    protected void onCodeChanged(String code){
        // Spaces are stripped before the length check, so for example "12 345" becomes "12345" and
        // the button stays disabled.
        this.code = code.replace(" ", "");
        updateNextState();
    }

    protected void updateNextState() {
        // Enabled only when the stripped code has exactly six characters.
        if (!StringUtils.isEmpty(code) && code.length() == 6) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    public FragmentActivity getActivity() {
        return super.getActivity();
    }


    @Override
    public void onClick(View v) {
        if (v == countText) {
            onResendClick();
        } else if (v == helpText) {
            // The help page URL is the configured verification URL followed by the masked phone.
            EwalletRouter.gotoWebView(this, "", EwalletConfig.verificationUrl + maskedPhone);
        } else if (v == nextButton) {
            onNextClick();
        }
    }

    /**
     * Disables resend during the countdown; the text is the remaining seconds followed by the
     * retry suffix string.
     */
    @Override
    public void showElapseTime(int seconds) {
        String text = seconds + getString(R.string.ewallet_second_retry);
        countText.setText(text);
        countText.setEnabled(false);
    }

    @Override
    public void showElapseTimeUp() {
        // Re-enables the resend control once the countdown ends.
        String text = getString(R.string.ewallet_fetch_again);
        countText.setText(text);
        countText.setEnabled(true);
    }

    protected void requestVerifyCode() {
        presenter.sendVerifyCode();
    }

    /**
     * Empty hook; a subclass decides how a resend is requested.
     */
    protected void onResendClick() {
    }

    /**
     * Empty hook; a subclass submits the entered code here.
     */
    protected void onNextClick() {
    }

}
