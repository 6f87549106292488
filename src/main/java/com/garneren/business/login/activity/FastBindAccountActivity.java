/*
 * Screen that binds a third-party login to a mobile number. It shows the third-party avatar and
 * nickname, takes an 11-digit phone and a 6-digit SMS code, and submits them with the third-party
 * token through BindModel. Typing a full phone number triggers a user lookup, and the protocol box
 * is pre-checked if that account has signed the agreement. The bind button is enabled only when
 * phone, code and protocol are all valid. On success it completes the login through
 * LoginPresenterImpl and finishes three seconds later with a bindSuccess result.
 */
package com.garneren.business.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.garneren.business.login.R;
import com.garneren.business.login.LoginContract;
import com.garneren.business.login.LoginPresenterImpl;
import com.garneren.business.login.model.BindModel;
import com.garneren.business.login.sms.SmsHelper;
import com.garneren.business.login.view.ProtocolView;
import com.garneren.lib.base.activity.BaseActivity;
import com.garneren.lib.base.util.StatusBarUtils;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.imageloader.ImageLoader;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.userbase.base.ResultCallback;
import com.garneren.lib.userbase.base.data.user.ThirdLoginUser;
import com.garneren.lib.userbase.base.data.user.User;
import com.garneren.lib.userbase.base.view.CommonTitleView;
import com.garneren.lib.userbase.base.view.FormatEditText;
import com.garneren.lib.userbase.user.config.UserConfig;
import com.garneren.lib.userbase.user.login.LoginCallbacks;
import com.garneren.lib.userbase.user.net.observer.UserInfo;
import com.garneren.lib.userbase.user.net.param.BindThirdPartParam;
import com.garneren.lib.userbase.user.util.UserUtils;
import com.garneren.lib.widget.toolbar.ClearEditText;

public class FastBindAccountActivity extends BaseActivity implements View.OnClickListener, LoginContract.LoginView  {

    /**
     * Extra key set to true in the result Intent after a successful bind.
     */
    public static final String RESULT_PARAM_BIND_SUCCESS = "bindSuccess";
    private RelativeLayout rootLayout;
    private CommonTitleView titleBar;
    RoundedImageView headImage;
    TextView welcomeText;
    private FormatEditText phoneEdit;
    private View phoneDivider;
    FormatEditText codeEdit;
    private View codeDivider;
    TextView getCodeText;
    private Button bindButton;
    private TextView agreementText;
    private LinearLayout serverLayout;
    private TextView serverText;

    /**
     * Phone digits with spaces stripped, updated on every text change. It starts empty so length
     * checks never see null.
     */
    private String phone = "";
    private ProtocolView protocolView;

    private SmsHelper smsHelper;

    private LoginContract.LoginPresenter loginPresenter;

    /**
     * Read from the launching Intent. submitBind dereferences it, so the activity must be started
     * with the Bind_Third_Info extra, as actionStartForResult does.
     */
    private ThirdLoginUser thirdLoginUser;

    private BindModel bindModel; //绑定模块

    /**
     * Launches for a result and passes the third-party user as a Serializable extra under
     * Bind_Third_Info, the key onCreate reads back.
     */
    public static void actionStartForResult(Activity activity, int requestCode, ThirdLoginUser thirdUserInfo) {
        Intent intent = new Intent(activity, FastBindAccountActivity.class);
        intent.putExtra("Bind_Third_Info", thirdUserInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        // The layout is set directly in onCreate instead.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initData and the listeners below use the views it
        // finds.
        setContentView(R.layout.login_activity_fast_bind_acount);
        initView();
        initData();

        Intent intent = getIntent();
        if(intent != null) {
            thirdLoginUser = (ThirdLoginUser) intent.getSerializableExtra("Bind_Third_Info");
            if(thirdLoginUser != null) {
                // The default head mipmap is passed as the image shown when loading fails.
                ImageLoader.getInstance().displayWithError(thirdLoginUser.headImg, headImage, R.mipmap.login_ic_head_default_logged, -1);
                if(TextUtils.isEmpty(thirdLoginUser.nickName)) {
                    welcomeText.setText(R.string.user_fast_bind_no_name);
                } else {
                    welcomeText.setText("Hi," + thirdLoginUser.nickName);
                }
            }
        }

        phoneEdit.setEditTextChangeListener(new ClearEditText.EditTextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                // Spaces from the formatting field are stripped, so '123 4567 8901' becomes 11
                // digits and triggers the lookup. Any edit that leaves 11 digits runs the lookup
                // again.
                phone = text.replace(" ", "");
                if(phone.length() == 11) {
                    checkPhoneRegistered(phone);
                }
                updateBindButton();
            }
        });

        codeEdit.setEditTextChangeListener(new ClearEditText.EditTextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                // Code length is part of the enable rule, so every change re-evaluates the button.
                updateBindButton();
            }
        });
        phoneEdit.setInnerFocusChangeListener(new ClearEditText.InnerFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The divider uses the primary color while its field has focus and grey otherwise.
                phoneDivider.setBackgroundColor(hasFocus ? getResources().getColor(R.color.pasc_primary) : getResources().getColor(R.color.gray_dddddd));
            }
        });
        codeEdit.setInnerFocusChangeListener(new ClearEditText.InnerFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                codeDivider.setBackgroundColor(hasFocus ? getResources().getColor(R.color.pasc_primary) : getResources().getColor(R.color.gray_dddddd));
            }
        });

    }

    private void initView() {
        rootLayout = findViewById(R.id.rl_root);
        titleBar = findViewById(R.id.user_title_bar);
        headImage = findViewById(R.id.user_riv_head_logo);
        welcomeText = findViewById(R.id.user_tv_welcome);
        phoneEdit = findViewById(R.id.user_et_user_phone_num);
        phoneEdit.setFormatType(0);
        codeEdit = findViewById(R.id.user_et_code);
        codeEdit.setFormatType(1);
        phoneDivider = findViewById(R.id.user_v_divider);
        codeDivider = findViewById(R.id.user_v_divider2);
        getCodeText = findViewById(R.id.user_tv_get_verify_code);
        bindButton = findViewById(R.id.user_btn_bind);
        agreementText = findViewById(R.id.tv_agreement);
        serverLayout = findViewById(R.id.login_activity_fast_bind_acount_server_ll);
        serverText = findViewById(R.id.user_tv_server);
        serverText.setText(UserConfig.getInstance().getProtocolName());
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white_ffffff));
        StatusBarUtils.setLightStatusBar(this, true);
        // A protocol-hidden value of 1 makes the server link row INVISIBLE, so it still keeps its
        // space in the layout.
        if (UserConfig.getInstance().getProtocolHidden() == 1) {
            serverLayout.setVisibility(View.INVISIBLE);
        }
        // Toggling the agreement check state re-evaluates the bind button.
        protocolView = new ProtocolView(rootLayout, new ProtocolView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                updateBindButton();
            }
        });
    }

    private void initData() {
        getCodeText.setOnClickListener(this);
        serverText.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        titleBar.setOnLeftClickListener(this);
        // These collaborators all receive this activity. LoginModelImpl and SmsHelper use it as an
        // RxAppCompatActivity for lifecycle binding.
        loginPresenter = new LoginPresenterImpl(this);
        bindModel = new BindModel(this);
        smsHelper = new SmsHelper(this);
    }

    private void updateBindButton() {
        // Example: 11 phone digits, code '123456' and a checked protocol enable the button at full
        // opacity. A 5-digit code leaves it disabled at 0.3 alpha.
        boolean isPhoneValid = phone.length() == 11;
        boolean isCodeValid = codeEdit.getOriginalText().length() == 6;
        boolean isProtocolChecked = protocolView.isChecked();

        if(isPhoneValid && isCodeValid && isProtocolChecked) {
            bindButton.setEnabled(true);
            bindButton.setAlpha(1.0f);
        } else {
            bindButton.setEnabled(false);
            bindButton.setAlpha(0.3f);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The title bar's left icon closes the screen.
        if (id == R.id.iv_title_left) {
            finish();
        } else if (id == R.id.user_tv_server) {
            // Opens the configured protocol URL in the hybrid web container.
            HybridManager.getInstance().startStrategy(this, new WebStrategy().setUrl(UserConfig.getInstance().getProtocolUrl()));
        } else if (id == R.id.user_tv_get_verify_code) {  //请求验证码
            //验证
            if (TextUtils.isEmpty(phone)) {
                UserUtils.toastMsg(getString(R.string.user_input_phone_number));
                return;
            }

            if (phone.length() != 11) {
                UserUtils.toastMsg(getString(R.string.user_error_phone));
                return;
            }

            // Clears any earlier code before requesting a new one.
            codeEdit.setText("");
            requestVerifyCode();
        } else if (id == R.id.user_btn_bind) {  //绑定
            //验证
            if (TextUtils.isEmpty(phone)) {
                UserUtils.toastMsg(getString(R.string.user_input_phone_number));
                return;
            }

            if (phone.length() != 11) {
                UserUtils.toastMsg(getString(R.string.user_error_phone));
                return;
            }

            // getOriginalText gives the unformatted code, which must be non-empty and pass
            // UserUtils.isVerifyCode.
            String code = codeEdit.getOriginalText();
            if (TextUtils.isEmpty(code)) {
                UserUtils.toastMsg(getString(R.string.user_input_sms_code));
                return;
            }
            if (!UserUtils.isVerifyCode(code)) {
                UserUtils.toastMsg(getString(R.string.user_verify_code_wrong));
                return;
            }
            // Reached only with an 11-digit phone and a code accepted by UserUtils.isVerifyCode.
            submitBind();
        }
    }

    /**
     * Unchecks the protocol first, so a new number never keeps the previous number's agreement
     * state. When skipAgreementCheck is 1, the box stays unchecked and no lookup runs.
     */
    private void checkPhoneRegistered(final String phone) {
        protocolView.setChecked(false);
        if (UserConfig.getInstance().getSkipAgreementCheck() == 1) {
            return;
        }
        String mobileNo = phone.replace(" ", "");
        loginPresenter.sendCode(mobileNo, new ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                if (userInfo != null) {
                    String isSign = userInfo.getSignPrivateAgreement();
                    // Only the exact string "1" counts as signed. Any other value, a null UserInfo
                    // or a failed lookup leaves the box unchecked.
                    if ("1".equals(isSign)) {
                        protocolView.setChecked(true);
                    } else {
                        protocolView.setChecked(false);
                    }
                } else {
                    protocolView.setChecked(false);
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                protocolView.setChecked(false);
            }
        });
    }

    private void requestVerifyCode() {
        // Requests an SMS with business type SMS_BIND_MOBILE. On success it starts a 60-second
        // countdown on the get-code text.
        smsHelper.bindPhone(phone, "SMS_BIND_MOBILE", new ResultCallback<VoidObject>() {
            @Override
            public void onSuccess(VoidObject voidObject) {
                UserUtils.toastMsg(getString(R.string.user_code_sent));
                smsHelper.startCountdown(60, getCodeText, getResources());
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                UserUtils.toastMsg(errorMsg);
                // Makes the get-code text clickable again so the user can retry.
                if(getCodeText != null) {
                    getCodeText.setClickable(true);
                }
            }
        });
    }


    private void submitBind() {
        // Shows loading, then builds the bind parameter. The values go in this order: stripped
        // phone, third-party access token, openid, login type, an empty string, the unformatted
        // SMS code and "0".
        showLoading(getString(R.string.pasc_user_bind_account_ing), false);
        //提交绑定数据
        BindThirdPartParam param = new BindThirdPartParam(phone,
                thirdLoginUser.accessToken,
                thirdLoginUser.openid,
                thirdLoginUser.loginType,
                "",
                codeEdit.getOriginalText(),
                "0");

        bindModel.bindThirdPart(param, new LoginCallbacks.UserCallback() {
            @Override
            public void onUserLoaded(final User user) {
                ToastUtils.showToast(getString(R.string.pasc_user_bind_phone_success));
                dismissLoading();
                // Disables the button so the bind cannot be resubmitted during the three-second
                // wait.
                bindButton.setEnabled(false);
                bindButton.setAlpha(0.3f);
                //3秒后结束
                bindButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.cancel();
                        // After 3000 ms this cancels the toast, records the login for the bound
                        // user, and returns result code 1 with bindSuccess true before finishing.
                        loginPresenter.onLoginSuccess(user);
                        Intent intent =new Intent();
                        intent.putExtra(RESULT_PARAM_BIND_SUCCESS,true);
                        setResult(1,intent);
                        finish();
                    }
                }, 3000);
            }
            @Override
            public void onError(String code, String error) {
                // On error the loading is dismissed and the message is shown. The button is left
                // as it was, so the user can retry.
                dismissLoading();
                UserUtils.toastMsg(error);
            }
        });
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
    }
}
