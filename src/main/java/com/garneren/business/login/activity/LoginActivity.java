/*
 * Drives the phone-and-code login and the Alipay login of this screen. VerifyCodeLoginPresenter
 * checks the input, sends the code and ticks the resend countdown, calling the view methods here
 * back; its login result arrives at handleLoginSuccessEvent or handleLoginFailEvent. The loggedIn
 * flag is set by every path that ends in a login, and onDestroy reads it to tell a finished login
 * from one the user left.
 */
package com.garneren.business.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.login.LoginContract;
import com.garneren.business.login.LoginPresenterImpl;
import com.garneren.business.login.R;
import com.garneren.business.login.SmsCountDownPresenter;
import com.garneren.lib.base.activity.BaseActivity;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.core.login.base.LoginResultHandler;
import com.garneren.lib.core.login.verifycode.VerifyCodeContract;
import com.garneren.lib.core.login.verifycode.VerifyCodeLoginPresenter;
import com.garneren.lib.router.Router;
import com.garneren.lib.router.interceptor.LoginInterceptor;
import com.garneren.lib.userbase.base.data.user.ThirdLoginUser;
import com.garneren.lib.userbase.base.data.user.User;
import com.garneren.lib.userbase.user.login.LoginCallbacks;
import com.garneren.lib.userbase.user.login.LoginProvider;
import com.garneren.lib.userbase.user.util.UserEvents;

/**
 * 登录：手机号 + 短信验证码，或支付宝 (the provider "/login_alipay/main/act"; an Alipay account
 * bound to no phone yet is bound on FastBindAccountActivity, which commits that login). A login
 * commits through LoginPresenterImpl and closes the screen; leaving without one posts the
 * login-cancel event.
 */
@Route(path = "/login/main/act")
public class LoginActivity extends BaseActivity implements LoginContract.LoginView,
        VerifyCodeContract.LoginView, LoginResultHandler<User>, View.OnClickListener {

    private EditText phoneEditText;
    private EditText codeEditText;
    private TextView getCodeText;
    private VerifyCodeLoginPresenter presenter;
    private LoginPresenterImpl loginPresenter;
    /**
     * Set only just before finish() on a committed login; while it is false, onDestroy treats the
     * close as a cancel.
     */
    private boolean loggedIn;
    /**
     * Request code for the bind screen, matched in onActivityResult.
     */
    private static final int REQUEST_BIND = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_login;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        phoneEditText = findViewById(R.id.user_et_user_phone_num);
        codeEditText = findViewById(R.id.user_et_code);
        getCodeText = findViewById(R.id.user_tv_get_verify_code);
        getCodeText.setOnClickListener(this);
        findViewById(R.id.user_btn_login).setOnClickListener(this);
        findViewById(R.id.login_tv_alipay).setOnClickListener(this);
        // The presenter gets SmsCountDownPresenter to time the resend wait and this screen for its
        // view and result callbacks; it is released in onDestroy.
        presenter = new VerifyCodeLoginPresenter(new SmsCountDownPresenter(), this, this);
        loginPresenter = new LoginPresenterImpl(this);
    }

    @Override
    public void onClick(View v) {
        // The phone is read and trimmed on every tap, but only the code and login buttons use it;
        // the presenter does its own checks and answers through onPhoneError or onVerifyCodeError.
        String phone = phoneEditText.getText().toString().trim();
        if (v.getId() == R.id.user_tv_get_verify_code) {
            presenter.fetchVerifyCode(phone);
        } else if (v.getId() == R.id.user_btn_login) {
            presenter.login(phone, codeEditText.getText().toString().trim());
        } else if (v.getId() == R.id.login_tv_alipay) {
            loginWithAlipay();
        }
    }

    /**
     * The provider reports a failed or cancelled auth through onCodeSent and the granted one
     * through onCodeError, then the server's answer through the ThirdLoginCallback.
     */
    private void loginWithAlipay() {
        // The Alipay provider is looked up through Router by its route on each tap.
        LoginProvider provider = Router.getService("/login_alipay/main/act");
        provider.login(this, null, new LoginCallbacks.VerifyCallback() {
            @Override
            public void onCodeError(String openid, String authCode) {
            }

            @Override
            public void onCodeSent(String errorCode, String errorMsg) {
                ToastUtils.toastMsg(errorMsg);
            }
        }, new LoginCallbacks.ThirdLoginCallback() {
            @Override
            public void onThirdLoginError(String errorCode, String errorMsg) {
                ToastUtils.toastMsg(errorMsg);
            }

            @Override
            public void onThirdLoginSuccess(ThirdLoginUser user) {
                // An empty token sends the user to the bind screen for a result; a non-empty one
                // commits the login here at once.
                if (TextUtils.isEmpty(user.getToken())) {
                    FastBindAccountActivity.actionStartForResult(LoginActivity.this, REQUEST_BIND, user);
                } else {
                    handleLoginSuccessEvent(user);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying the bind-success flag counts; a back press or a failed bind
        // leaves this screen open for another try. Only loggedIn is set here, which keeps
        // onDestroy from posting a cancel.
        if (requestCode == REQUEST_BIND && data != null
                && data.getBooleanExtra(FastBindAccountActivity.RESULT_PARAM_BIND_SUCCESS, false)) {
            loggedIn = true;
            finish();
        }
    }

    @Override
    public void handleLoginSuccessEvent(User user) {
        // loggedIn must be set before finish(), since onDestroy reads it to decide whether to post
        // the cancel event.
        loggedIn = true;
        loginPresenter.onLoginSuccess(user);
        finish();
    }

    @Override
    public void handleLoginFailEvent(int errorCode, String errorMsg) {
        ToastUtils.toastMsg(errorMsg);
    }

    @Override
    public void onPhoneError(String phone) {
        ToastUtils.toastMsg(getString(R.string.user_error_phone));
    }

    @Override
    public void onVerifyCodeError(String code) {
        ToastUtils.toastMsg(getString(R.string.user_verify_code_wrong));
    }

    @Override
    public void showFetchingVerifyCodeLoading() {
        showLoading(getString(R.string.user_code_sending), false);
    }

    @Override
    public void showFetchVerifyCodeSuccessUI() {
        ToastUtils.toastMsg(getString(R.string.user_code_sent));
    }

    @Override
    public void showFetchVerifyCodeFailUI(int code, String message) {
        ToastUtils.toastMsg(message);
    }

    @Override
    public void showTickingUI(long secondsUntilFinished) {
        getCodeText.setEnabled(false);
        // Keeps the button disabled and shows the seconds left, e.g. 59 gives "59s后重试";
        // showTickFinishUI enables it again.
        getCodeText.setText(secondsUntilFinished + "s后重试");
    }

    @Override
    public void showTickFinishUI() {
        getCodeText.setEnabled(true);
        getCodeText.setText(R.string.user_get_code_again);
    }

    @Override
    public void showLoginLoading() {
        showLoading(null, false);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        // isChangingConfigurations() is true when the screen is rebuilt, e.g. on rotation, so no
        // cancel is posted then; only a real close without a login counts.
        if (!loggedIn && !isChangingConfigurations()) {
            // A route held for this login is dropped with it.
            LoginInterceptor.setLoggedIn(false);
            UserEvents.postLoginCancel();
        }
        super.onDestroy();
    }
}
