/*
 * Identity check screen where the user enters a real name and an ID number before moving on to SMS
 * verification. The phone number comes from the launch extras or, if absent, from a member query
 * that MemberPresenter runs with the session phone. Each formatted text change strips spaces,
 * stores the value and re-evaluates whether Next is enabled. Next does nothing further until the
 * ID passes StringUtils.isIdCard; after that, AuthPresenter authenticates and success routes to
 * SMS verification with the phone and the pass-through tag. Any IntEvent received through the base
 * event listener closes the screen.
 */
package com.garneren.business.ewallet.business.pwd.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.CompositePresenter;
import com.garneren.business.ewallet.base.EwalletBaseActivity;
import com.garneren.business.ewallet.base.EwalletBaseMvpActivity;
import com.garneren.business.ewallet.base.Presenter;
import com.garneren.business.ewallet.business.EwalletRouter;
import com.garneren.business.ewallet.business.account.model.response.MemberInfo;
import com.garneren.business.ewallet.business.account.presenter.MemberPresenter;
import com.garneren.business.ewallet.business.account.view.MemberInfoView;
import com.garneren.business.ewallet.business.pwd.presenter.AuthPresenter;
import com.garneren.business.ewallet.business.pwd.view.AuthenticationView;
import com.garneren.business.ewallet.common.customview.SpaceEditText;
import com.garneren.business.ewallet.common.event.Event;
import com.garneren.business.ewallet.common.event.IntEvent;
import com.garneren.business.ewallet.common.input.NameInputFilter;
import com.garneren.business.ewallet.common.util.EventTracker;
import com.garneren.business.ewallet.common.util.StringUtils;
import com.garneren.business.ewallet.common.util.UserSession;
import com.garneren.business.ewallet.widget.toolbar.PascToolbar;
import com.garneren.lib.keyboard.EwalletKeyboardExtraView;
import com.garneren.lib.pay.common.util.ToastUtils;

/**
 * desc   :  实名认证
 */
public class PassWordCertificationActivity extends EwalletBaseMvpActivity implements View.OnClickListener, MemberInfoView, AuthenticationView {

    /**
     * Custom keyboard bound to idEdit in initViews; the ID field's delete icon follows this view's
     * focus changes, not the edit text's.
     */
    private EwalletKeyboardExtraView keyboardView;

    private ImageView delNameView;
    private ImageView delIdView;
    private SpaceEditText nameEdit;
    private SpaceEditText idEdit;
    private Button nextButton;

    /**
     * Both presenters are assigned only in buildPresenter, and initData and onClick rely on these
     * fields being set.
     */
    AuthPresenter certificationPresenter;
    MemberPresenter accountPresenter;

    /**
     * name and idNumber hold the field text with spaces removed, and phoneNum holds the unmasked
     * phone; Next needs all three.
     */
    private String name;
    private String idNumber;
    private String phoneNum;

    /**
     * Read from the "key_set_pwd_tag" extra; the value "fromForgetPwdTag" changes the tip text and
     * the forget flag, and the tag is passed on to SMS verification unchanged.
     */
    private String setPwdTag;

    private TextView tipView;
    private TextView phoneView;
    private TextView idLabel;

    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    public FragmentActivity getFragmentActivity() {
        return super.getActivity();
    }

    @Override
    protected EwalletBaseActivity.EventListener createEventListener() {
        // Finishes on any IntEvent, whatever its value; other event types are ignored.
        return new EwalletBaseActivity.EventListener() {
            @Override
            public void onEvent(Event event) {
                if (event instanceof IntEvent) {
                    finish();
                }
            }
        };
    }

    /**
     * Wraps both presenters in one CompositePresenter so the base MVP activity manages a single
     * presenter object.
     */
    protected CompositePresenter buildPresenter() {
        certificationPresenter = new AuthPresenter();
        accountPresenter = new MemberPresenter();
        CompositePresenter presenter = new CompositePresenter<>();
        presenter.addPresenters(certificationPresenter, accountPresenter);
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_activity_pay_certification;
    }

    @Override
    protected void initViews() {
        PascToolbar toolbar = findViewById(R.id.ewallet_activity_toolbar);
        toolbar.setTitle(getString(R.string.ewallet_certification_idcard2));
        toolbar.setDividerVisible(false);
        toolbar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tipView = findViewById(R.id.ewallet_certification_tv_tip);
        nameEdit = findViewById(R.id.ewallet_certification_et_name);
        delNameView = findViewById(R.id.ewallet_certification_del_name);
        idLabel = findViewById(R.id.ewallet_certification_tv_id);
        idEdit = findViewById(R.id.ewallet_certification_et_id);
        delIdView = findViewById(R.id.ewallet_certification_del_id);
        nextButton = findViewById(R.id.ewallet_certification_next);
        keyboardView = findViewById(R.id.ewallet_certification_kv);
        phoneView = findViewById(R.id.ewallet_certification_tv_phone);
        // The name delete icon is visible only while the field has focus and holds text.
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (nameEdit.getText().length() > 0) {
                        delNameView.setVisibility(View.VISIBLE);
                    } else {
                        delNameView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    delNameView.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The ID field takes input from the custom keyboard, so its focus state is reported
        // through the keyboard view.
        keyboardView.bindEditText(this, idEdit);
        keyboardView.setFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (idEdit.getText().length() > 0) {
                        delIdView.setVisibility(View.VISIBLE);
                    } else {
                        delIdView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    delIdView.setVisibility(View.INVISIBLE);
                }
            }
        });
        nameEdit.setFilters(new InputFilter[]{new NameInputFilter(18)});
        nameEdit.setMaxLength(19);
        // Updates the delete icon whether or not the field has focus, then hands the text to
        // onNameChanged.
        nameEdit.setTextChangeListener(new SpaceEditText.TextFormatListener() {
            @Override
            public void onTextFormatted(String text) {
                if (text.length() > 0) {
                    delNameView.setVisibility(View.VISIBLE);
                } else {
                    delNameView.setVisibility(View.INVISIBLE);
                }
                onNameChanged(text);
            }
        });
        // The ID text is capped at 18 characters, and refreshNextButton needs at least 15, so only
        // lengths from 15 to 18 can enable Next.
        idEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        idEdit.setMaxLength(19);
        idEdit.setTextChangeListener(new SpaceEditText.TextFormatListener() {
            @Override
            public void onTextFormatted(String text) {
                if (text.length() > 0) {
                    delIdView.setVisibility(View.VISIBLE);
                } else {
                    delIdView.setVisibility(View.INVISIBLE);
                }
                onIdChanged(text);
            }
        });
        delNameView.setOnClickListener(this);
        delIdView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        EventTracker.onCertificationShow();
    }

    @Override
    protected void initData(Bundle bundle) {
        // If no phone is passed, the member query fills it in later through
        // queryQueryMemberSuccess; until then Next stays disabled.
        phoneNum = bundle.getString("phoneNum");
        setPwdTag = bundle.getString("key_set_pwd_tag");
        if (StringUtils.isEmpty(phoneNum)) {
            accountPresenter.queryMember(UserSession.getInstance().getPhoneNumber());
        } else {
            phoneView.setText(StringUtils.maskPhone(phoneNum));
        }
        // Called before any typing, so idNumber is still null and Next starts disabled.
        refreshNextButton();

        // The match here is case-sensitive; the forget flag in onClick uses equalsIgnoreCase.
        if ("fromForgetPwdTag".equals(setPwdTag)) {
            tipView.setText("请输入您的真实信息，以验证身份");
        } else {
            tipView.setText(getString(R.string.ewallet_certification_input_tip2));
        }
    }

    void onNameChanged(String text) {
        // Spaces are stripped so that the length checks count only real characters; for example,
        // "张 三" becomes "张三", length 2, which meets the minimum of 2.
        name = text.replace(" ", "");
        refreshNextButton();
    }

    void onIdChanged(String text) {
        idNumber = text.replace(" ", "");
        // Restores the normal colour after onClick has highlighted an invalid ID.
        idEdit.setTextColor(getResources().getColor(R.color.ewallet_color_333333));
        refreshNextButton();
    }

    /**
     * The checks run in order and the first failure disables Next; for example, a 15-character ID
     * with the one-character name "李" fails the name check.
     */
    void refreshNextButton() {
        if (StringUtils.isEmpty(idNumber) || idNumber.length() < 15) {
            setNextEnabled(false);
            return;
        }
        if (StringUtils.isEmpty(name) || name.length() < 2) {
            setNextEnabled(false);
            return;
        }
        if (StringUtils.isEmpty(phoneNum)) {
            setNextEnabled(false);
            return;
        }

        setNextEnabled(true);
    }

    void setNextEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        if (v == delNameView) {
            nameEdit.setText("");
        } else if (v == delIdView) {
            idEdit.setText("");
        } else if (v == nextButton) {
            //前往认证
            if (!StringUtils.isIdCard(idNumber)) {
                // An ID that fails isIdCard is shown in the error colour and nothing is sent; the
                // next edit resets the colour through onIdChanged.
                idEdit.setTextColor(getResources().getColor(R.color.ewallet_error_highlight_text));
                return;
            }
            EventTracker.onCertificationNext();
            boolean fromForget = "fromForgetPwdTag".equalsIgnoreCase(setPwdTag);
            // Authenticates with the session phone number, not with phoneNum, which may have come
            // from the launch extras.
            certificationPresenter.authenticate(UserSession.getInstance().getPhoneNumber(), idNumber, name, fromForget);
        }
    }

    @Override
    public void authenticationSuccess() {
        // The SMS step receives the displayed phone and the same tag, so it can tell the
        // forget-password flow apart.
        EwalletRouter.WalletRouter.toSmsVerify(this, phoneNum, setPwdTag);
    }

    @Override
    public void authenticationError(String errorCode, String errorMsg) {
        // Only a toast is shown; the fields and Next stay as they were, so the user can retry.
        ToastUtils.showText(errorMsg);
    }

    @Override
    public void queryQueryMemberSuccess(MemberInfo info) {
        // The Next state is re-evaluated once the phone number is known.
        phoneNum = info.phone;
        phoneView.setText(StringUtils.maskPhone(phoneNum));
        refreshNextButton();
    }

    @Override
    public void queryQueryMemberError(String errorCode, String errorMsg) {
        ToastUtils.showText(errorMsg);
    }
}
