/*
 * Payment password screen that runs as a small state machine driven by entries on the password
 * keyboard. Unless a returnCode extra marks the user as already verified, the first complete entry
 * is the old password, which VerifyPasswordPresenter checks to obtain a token. After that, the new
 * password is entered twice and compared locally, and a match is sent to SetPasswordPresenter
 * together with the token. The isVerified and isConfirmStage flags select the stage, refreshTitle
 * maps them to text, and resetPassword returns to the first new-password entry. The close button
 * and back both ask for confirmation before leaving.
 */
package com.garneren.business.ewallet.business.pwd.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.CompositePresenter;
import com.garneren.business.ewallet.base.EwalletBaseMvpActivity;
import com.garneren.business.ewallet.base.Presenter;
import com.garneren.business.ewallet.business.EwalletRouter;
import com.garneren.business.ewallet.business.pwd.presenter.SetPasswordPresenter;
import com.garneren.business.ewallet.business.pwd.presenter.VerifyPasswordPresenter;
import com.garneren.business.ewallet.business.pwd.view.SetPasswordView;
import com.garneren.business.ewallet.business.pwd.view.VerifyPasswordView;
import com.garneren.business.ewallet.business.util.ErrorCodeHandler;
import com.garneren.business.ewallet.common.util.EventTracker;
import com.garneren.business.ewallet.common.util.StringUtils;
import com.garneren.business.ewallet.widget.dialog.OnCloseListener;
import com.garneren.business.ewallet.widget.dialog.OnConfirmListener;
import com.garneren.business.ewallet.widget.dialog.builder.ConfirmDialogFragment2;
import com.garneren.business.ewallet.widget.toolbar.PascToolbar;
import com.garneren.lib.keyboard.EwalletPassWordView;
import com.garneren.lib.keyboard.EwalletPwdKeyboardView;
import com.garneren.lib.keyboard.PasswordListener;
import com.garneren.lib.pay.common.util.ToastUtils;

/**
 * desc   :修改密码 设置密码
 */
public class PassWordModifyActivity extends EwalletBaseMvpActivity implements SetPasswordView, VerifyPasswordView {

    private EwalletPwdKeyboardView keyboardView;
    private EwalletPassWordView passWordView;

    /**
     * These hold the two new-password entries; resetPassword blanks both, and checkPasswordsMatch
     * compares them.
     */
    private String firstPassword;
    private String secondPassword;

    /**
     * isVerified becomes true after the old password is accepted or when a returnCode is supplied;
     * isConfirmStage is true only while the repeat entry is awaited.
     */
    private boolean isVerified;
    private boolean isConfirmStage = false;

    private TextView titleView;
    private TextView tipView;
    /**
     * Comes from returnCode or from verifyPwdSuccess and is the credential sent with setPassword.
     */
    private String verifyToken;

    VerifyPasswordPresenter verifyPresenter;
    SetPasswordPresenter setPresenter;

    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    public FragmentActivity getFragmentActivity() {
        return super.getActivity();
    }

    @Override
    protected void initData(Bundle bundle) {
        // 短信验证后设置密码：带着 returnCode 进入，跳过旧密码校验
        String returnCode = bundle.getString("returnCode");
        if (!StringUtils.isEmpty(returnCode)) {
            // The SMS returnCode stands in as the token that setPassword sends.
            verifyToken = returnCode;
            isVerified = true;
            refreshTitle();
        }
    }

    protected CompositePresenter buildPresenter() {
        verifyPresenter = new VerifyPasswordPresenter();
        setPresenter = new SetPasswordPresenter();
        CompositePresenter presenter = new CompositePresenter<>();
        presenter.addPresenters(verifyPresenter, setPresenter);
        return presenter;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_activity_pay_pwd_modify;
    }

    @Override
    protected void initViews() {
        PascToolbar toolbar = findViewById(R.id.ewallet_activity_toolbar);
        titleView = findViewById(R.id.ewallet_pay_pwd_modify_title);
        tipView = findViewById(R.id.ewallet_pay_pwd_modify_tip);
        passWordView = findViewById(R.id.ewallet_pay_pwd_modify_pwd);
        keyboardView = findViewById(R.id.ewallet_pay_pwd_modify_keyboardView);
        keyboardView.setFinishDelayTime(300);
        toolbar.setTitle("");
        toolbar.setDividerVisible(true);
        // The close button opens the same quit confirmation as back, so both exits go through one
        // dialog.
        toolbar.addLeftImageButton(R.drawable.ewallet_close_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuitDialog();
            }
        });
        passWordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardView.show();
            }
        });

        keyboardView.setPwdBoardListener(new PasswordListener() {
            @Override
            public void onPasswordInput(String password, boolean tooSimple) {
                if (tooSimple) {
                    if (!isVerified) {
                        verifyPresenter.validatePassword(password, true);
                    } else {
                        if (!isConfirmStage) {
                            //重置密码时第一次,前端校验密码格式
                            showPasswordTooSimpleTip();
                        } else {
                            //重置密码时第二次,前段校验密码一致
                            passWordNotEqual();
                        }
                    }
                } else {
                    if (!isVerified) {
                        verifyPresenter.validatePassword(password, true);
                    } else {
                        if (!isConfirmStage) {
                            // The first acceptable new password is stored and the screen switches
                            // to the confirmation prompt.
                            isConfirmStage = true;
                            firstPassword = password;
                            refreshTitle();
                        } else {
                            secondPassword = password;
                            checkPasswordsMatch();
                        }
                    }
                }
            }

            @Override
            public void onInsert(int index, int length) {
                // Insert, delete and clear all forward the keyboard's index and length so that the
                // dot display redraws the same way.
                passWordView.updateInput(index, length);
            }

            @Override
            public void onDelete(int index, int length) {
                passWordView.updateInput(index, length);
            }

            @Override
            public void onClear(int index, int length) {
                passWordView.updateInput(index, length);
            }
        });
        refreshTitle();
    }

    private void checkPasswordsMatch() {
        // A blank entry restarts from the first new password; a match sends it with the token; a
        // mismatch shows the dialog and resets. resetPassword runs again at the end of the
        // mismatch path and leaves the same state.
        if (StringUtils.isEmpty(firstPassword) || StringUtils.isEmpty(secondPassword)) {
            resetPassword();
            return;
        }
        if (firstPassword.equals(secondPassword)) {
            setPresenter.setPassword(verifyToken, secondPassword);
        } else {
            passWordNotEqual();
            resetPassword();
        }
    }

    void refreshTitle() {
        // Three states give three texts: old password check, first new entry, and confirmation
        // entry.
        if (!isVerified) {
            titleView.setText(R.string.ewallet_amend_password);
            tipView.setText(R.string.ewallet_input_pwd_to_verify);
        } else {
            if (!isConfirmStage) {
                titleView.setText(R.string.ewallet_setting_new_pwd);
                tipView.setText(R.string.ewallet_setting_pay_pwd);
            } else {
                titleView.setText(R.string.ewallet_setting_new_pwd);
                tipView.setText(getString(R.string.ewallet_input_to_ensure));
            }
        }
    }


    public void passWordNotEqual() {
        ConfirmDialogFragment2.ConfirmDialogBuilder builder = new ConfirmDialogFragment2.ConfirmDialogBuilder();
        builder.message(getString(R.string.ewallet_set_pay_password_diff))
                .lineSpacingExtra(4)
                .messageSize(15)
                .messageColor(getResources().getColor(R.color.ewallet_color_333333))
                .confirmText(getString(R.string.ewallet_iknow))
                .confirmSize(18)
                .hideCancel(true)
                .confirmColor(getResources().getColor(R.color.ewallet_primary_btn_enable))
                .confirmListener(new OnConfirmListener() {
                    @Override
                    public void onConfirm(DialogFragment dialogFragment) {
                        ConfirmDialogFragment2 confirmDialogFragment = (ConfirmDialogFragment2) dialogFragment;
                        confirmDialogFragment.dismiss();
                    }
                })
                .build().show(getSupportFragmentManager(), "resetPasswordTip");
        // The reset happens at once rather than when the dialog is confirmed, so the next entry is
        // treated as a fresh first password.
        resetPassword();
    }

    /**
     * 密码重置
     */
    @Override
    public void resetPassword() {
        // Only the new-password entries are cleared; isVerified and verifyToken stay, so the user
        // does not verify the old password again.
        isConfirmStage = false;
        firstPassword = "";
        secondPassword = "";
        refreshTitle();
    }

    @Override
    public void verifyPwdError(String errorCode, String errorMsg) {
        // ErrorCodeHandler handles the error first, and the toast appears only when it returns
        // false.
        if (!ErrorCodeHandler.handle(this, errorCode, errorMsg)) {
            ToastUtils.showText(errorMsg);
        }
    }

    @Override
    public void verifyPwdSuccess(String token) {
        // isConfirmStage is still false, so the next entry becomes the first new password.
        this.verifyToken = token;
        isVerified = true;
        refreshTitle();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; only the quit dialog's confirm button calls the inherited
        // back handling.
        showQuitDialog();
    }

    private void showPasswordTooSimpleTip() {
        ConfirmDialogFragment2.ConfirmDialogBuilder builder = new ConfirmDialogFragment2.ConfirmDialogBuilder();
        builder.message(getString(R.string.ewallet_password_too_simple))
                .lineSpacingExtra(4)
                .messageSize(15)
                .messageColor(getResources().getColor(R.color.ewallet_color_333333))
                .confirmText(getResources().getString(R.string.ewallet_confirm))
                .confirmSize(18)
                .hideCancel(true)
                .confirmColor(getResources().getColor(R.color.ewallet_primary_btn_enable))
                .confirmListener(new OnConfirmListener() {
                    @Override
                    public void onConfirm(DialogFragment dialogFragment) {
                        ConfirmDialogFragment2 confirmDialogFragment = (ConfirmDialogFragment2) dialogFragment;
                        confirmDialogFragment.dismiss();
                    }
                })
                .build().show(getSupportFragmentManager(), "passwordInvalidateTip");
    }


    private void showQuitDialog() {
        ConfirmDialogFragment2.ConfirmDialogBuilder builder = new ConfirmDialogFragment2.ConfirmDialogBuilder();
        builder.message(getString(R.string.ewallet_quit_amend_password))
                .lineSpacingExtra(4)
                .messageSize(15)
                .messageColor(getResources().getColor(R.color.ewallet_color_333333))
                .confirmText(getString(R.string.ewallet_ok))
                .confirmSize(18)
                .confirmColor(getResources().getColor(R.color.ewallet_primary_btn_enable))
                .cancelText(getString(R.string.ewallet_no))
                .cancelSize(18)
                .cancelColor(getResources().getColor(R.color.ewallet_color_999999))
                .confirmListener(new OnConfirmListener() {
                    @Override
                    public void onConfirm(DialogFragment dialogFragment) {
                        ConfirmDialogFragment2 confirmDialogFragment = (ConfirmDialogFragment2) dialogFragment;
                        confirmDialogFragment.dismiss();
                        // Calls the superclass back handling directly, because calling this
                        // class's override would reopen the dialog.
                        PassWordModifyActivity.super.onBackPressed();
                    }
                })
                .closeListener(new OnCloseListener() {
                    @Override
                    public void onClose(DialogFragment dialogFragment) {
                        ConfirmDialogFragment2 confirmDialogFragment = (ConfirmDialogFragment2) dialogFragment;
                        confirmDialogFragment.dismiss();
                    }
                })
                .build().show(getSupportFragmentManager(), "showQuit");
    }

    @Override
    public void setPassWordSuccess() {
        EventTracker.onSetPasswordSuccess();
        EwalletRouter.SettingsRouter.toModifyPwdSuccess(this);
        // Finishing after routing keeps this screen out of the back stack once the password is
        // set.
        finish();
    }



    @Override
    public void setPassWordError(String errorCode, String errorMsg) {
        // The confirm stage and firstPassword stay as they are, so the next entry is again
        // compared with the stored first password.
        ToastUtils.showText(errorMsg);
    }


}
