/*
 * Lays out the signing verification-code page: getLayoutId names its layout, and initViews finds
 * the toolbar, reminder text, code input and its row, countdown, delete icon, custom keyboard, and
 * the agreement check icon with its two text views. createPresenter returns no presenter, and the
 * class sets no listeners or text of its own, so what the page shows comes from the layout.
 */
package com.garneren.business.ewallet.business.pay.main;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.Presenter;
import com.garneren.business.ewallet.widget.toolbar.PascToolbar;
import com.garneren.lib.keyboard.EwalletKeyboardView;

/**
 * 描述：签约发送验证码页面
 */

public class SignSendVerifyCodeFragment extends BasePayFragment {

    private PascToolbar toolbar;
    private RelativeLayout inputLayout;
    private LinearLayout containerLayout;
    private TextView remindText;
    private EditText codeInput;
    private TextView countDownText;
    private ImageView deleteIcon;
    private EwalletKeyboardView keyboardView;
    private ImageView agreeCheckIcon;
    private TextView agreePrefixText;
    private TextView agreeText;


    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_sign_send_verify_code_view;
    }

    /**
     * Each field is looked up by id in the layout from getLayoutId; the container, remind text,
     * code input, countdown and keyboard use the same id names that the other pay fragments look
     * up in their own layouts.
     */
    @Override
    protected void initViews() {
        containerLayout = findViewById(R.id.ewallet_send_verify_code_view_contain_ll);
        toolbar = findViewById(R.id.ewallet_send_verify_code_toolbar);
        remindText = findViewById(R.id.ewallet_send_verify_code_remind_tv);
        inputLayout = findViewById(R.id.ewallet_send_verify_code_input_ll);
        codeInput = findViewById(R.id.ewallet_send_verify_code_et);
        countDownText = findViewById(R.id.ewallet_send_verify_code_count_down);
        deleteIcon = findViewById(R.id.ewallet_send_verify_code_del_iv);
        agreeCheckIcon = findViewById(R.id.ewallet_sign_send_vcode_checkbox_agree);
        agreePrefixText = findViewById(R.id.ewallet_sign_send_vcode_tv_agree_pre);
        agreeText = findViewById(R.id.ewallet_sign_send_vcode_tv_agree);
        keyboardView = findViewById(R.id.ewallet_send_verify_code_view_keyboard);
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }
}
