/*
 * Screen that moves the signed-in account to a new phone number in three steps: the number is
 * checked with MobilePresenter, a code is sent to it, and the number with the code goes to the
 * inherited verifyCodePresenter. On success the user record and the stored User row are rewritten
 * to the new number before the success event is posted and the screen closes. The rebinding and
 * changed flags choose the other outcome: failure for an error while the rebind runs, cancel when
 * the screen is destroyed without a change.
 */
package com.garneren.business.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garneren.business.user.R;
import com.garneren.business.user.contract.MobileView;
import com.garneren.business.user.presenter.MobilePresenter;
import com.garneren.business.user.response.MobileResponse;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.user.UserService;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.userbase.base.data.user.User;
import com.garneren.lib.userbase.base.data.user.UserAdapter;
import com.garneren.lib.userbase.user.event.LoginNotifier;
import com.garneren.lib.userbase.user.util.UserEvents;
import com.raizlabs.android.dbflow.sql.language.SQLite;

/**
 * 更换手机号: the new phone is checked as free (MobilePresenter.verifyMobile), gets an
 * "SMS_REBIND_MOBILE" code, and with it the account moves to the new phone
 * (VerifyCodePresenter.rebindMobile); the app keeps the new phone (record and row) and hears
 * user_change_phone_num_succeed, a refused change user_change_phone_num_failed, and leaving
 * without a change user_change_phone_num_canceld.
 */
public class ChangePhoneActivity extends SmsCodeActivity implements MobileView {

    static final String SMS_REBIND_MOBILE = "SMS_REBIND_MOBILE";

    private MobilePresenter mobilePresenter;
    private EditText phoneEdit;
    private boolean rebinding;
    private boolean changed;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_change_phone;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        // The current phone is masked, e.g. 13812345678 as 138****5678; a null or non-11-digit
        // number shows as empty.
        String mobile = AppProxy.getInstance().getUserManager().getMobile();
        ((TextView) findViewById(R.id.user_tv_current_phone)).setText(getString(R.string.user_change_phone_current,
                mobile == null || mobile.length() != 11 ? "" : mobile.substring(0, 3) + "****" + mobile.substring(7)));
        phoneEdit = findViewById(R.id.user_et_new_phone);
        findViewById(R.id.user_btn_change_phone_commit).setOnClickListener(this);
        mobilePresenter = new MobilePresenter(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Other clicks, such as the title's back arrow, were already handled by the base class and
        // return below.
        String phone = phoneEdit.getText().toString().trim();
        if (v.getId() != R.id.user_tv_send_sms && v.getId() != R.id.user_btn_change_phone_commit) {
            return;
        }
        // Accepts 11 digits starting with 1, e.g. 13812345678; a wrong number blocks both sending
        // and committing.
        if (!phone.matches("1[0-9]{10}")) {
            ToastUtils.toastMsg(getString(R.string.user_phone_wrong));
        } else if (v.getId() == R.id.user_tv_send_sms) {
            // No code is sent yet: it goes out from onMobileVerified once the number is found
            // free.
            mobilePresenter.verifyMobile(phone);
        } else {
            String code = typedCode();
            if (code != null) {
                // Marks the rebind so that only its errors post the failure event.
                rebinding = true;
                verifyCodePresenter.rebindMobile(phone, code, null);
            }
        }
    }

    /**
     * The new phone is free: its code is sent.
     */
    @Override
    public void onMobileVerified(MobileResponse response) {
        // The code goes to the number in the field at this moment; sendCode skips the send while a
        // countdown runs.
        sendCode(phoneEdit.getText().toString().trim(), SMS_REBIND_MOBILE);
    }

    @Override
    public void onLegalityChecked(MobileResponse response) {
    }

    @Override
    public void onMobileRebound(MobileResponse response) {
        rebinding = false;
        changed = true;
        // The server's number is preferred; an empty one falls back to the typed number.
        keepNewPhone(TextUtils.isEmpty(response.mobile) ? phoneEdit.getText().toString().trim() : response.mobile);
        ToastUtils.toastMsg(getString(R.string.user_change_phone_succeed));
        UserEvents.postChangePhoneNumSucceed();
        finish();
    }

    /**
     * The signed-in user's record, and the user's row of the `User` table, move to the new phone.
     */
    private static void keepNewPhone(String mobile) {
        UserService users = AppProxy.getInstance().getUserService();
        String oldMobile = users.getMobile();
        // The row is found by the number held before the change; without a row only the record is
        // updated.
        User row = SQLite.select().from(User.class).where(UserAdapter.mobileNoProperty.eq(oldMobile)).querySingle();
        // Observers are told of a logout for the old number before the new one is stored.
        LoginNotifier.getInstance().notifyLogout(oldMobile);
        if (row != null) {
            row.mobileNo = mobile;
            row.save();
        }
        users.updateProperty("mobileNo", mobile);
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        super.onError(errorCode, errorMessage);
        // Errors of the phone check or code sending are only shown by the base class.
        if (rebinding) {
            rebinding = false;
            UserEvents.postChangePhoneNumFailed();
        }
    }

    @Override
    protected void onDestroy() {
        mobilePresenter.onDestroy();
        // Not posted for a configuration change or after a successful change, so it marks leaving
        // without one.
        if (!changed && !isChangingConfigurations()) {
            UserEvents.postChangePhoneNumCanceled();
        }
        super.onDestroy();
    }
}
