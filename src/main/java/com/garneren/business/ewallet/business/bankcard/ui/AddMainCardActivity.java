/*
 * Collects a bank card number and a phone number for binding a card and passes them to a
 * BindCardPresenter. Each formatted-text callback strips spaces into cardNumber or phoneNumber,
 * clears any error colouring, toggles the matching delete button and rechecks whether the next
 * button is enabled. Tapping next validates both stored values and highlights each invalid field.
 * Only when both pass does it ask the presenter to bind. The presenter answers through
 * bindCardSuccess, which opens the confirm screen, or bindCardError, which shows a toast, and any
 * IntEvent or BaseEvent received closes the screen.
 */
package com.garneren.business.ewallet.business.bankcard.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.business.ewallet.base.EwalletBaseActivity;
import com.garneren.business.ewallet.base.EwalletBaseMvpActivity;
import com.garneren.business.ewallet.business.EwalletRouter;
import com.garneren.business.ewallet.business.bankcard.presenter.BindCardPresenter;
import com.garneren.business.ewallet.business.bankcard.view.BindCardView;
import com.garneren.business.ewallet.common.customview.SpaceEditText;
import com.garneren.business.ewallet.common.event.BaseEvent;
import com.garneren.business.ewallet.common.event.Event;
import com.garneren.business.ewallet.common.event.IntEvent;
import com.garneren.business.ewallet.common.input.BankCardInputFilter;
import com.garneren.business.ewallet.common.input.PhoneInputFilter;
import com.garneren.business.ewallet.common.util.Logger;
import com.garneren.business.ewallet.common.util.StringUtils;
import com.garneren.business.ewallet.common.util.UserSession;
import com.garneren.business.ewallet.config.EwalletConfig;
import com.garneren.business.ewallet.widget.toolbar.PascToolbar;
import com.garneren.lib.keyboard.EwalletKeyboardExtraView;
import com.garneren.lib.pay.common.util.ToastUtils;

public class AddMainCardActivity extends EwalletBaseMvpActivity implements View.OnClickListener, BindCardView {

    protected PascToolbar toolbar;
    protected RelativeLayout tipLayout;
    protected LinearLayout contentLayout;
    protected RelativeLayout inputCardLayout;
    protected RelativeLayout inputPhoneLayout;
    protected View checkLayout;

    protected TextView nameText;
    protected TextView tipText;
    protected SpaceEditText cardNumberInput;
    protected SpaceEditText phoneInput;
    protected ImageView deleteCardButton;
    protected ImageView deletePhoneButton;
    protected Button nextButton;
    protected TextView supportCardText;

    /**
     * Space-free copies of the two inputs, kept in step by onCardNumberChanged and onPhoneChanged.
     * The empty defaults keep the next button disabled until both fields have been filled.
     */
    protected String cardNumber = "";
    protected String phoneNumber = "";
    /**
     * Within this class, validateCode and openSecondCardFlag are only read from the launch bundle
     * and written to the log.
     */
    protected String validateCode = "";
    protected String name = "";
    protected boolean openSecondCardFlag;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public FragmentActivity getActivity(){
        return super.getActivity();
    }

    /**
     * Factory behind createPresenter. onClick casts presenter back to BindCardPresenter, so an
     * override must still return that type.
     */
    protected BindCardPresenter newPresenter(){
        return new BindCardPresenter();
    }

    /**
     * Closes the screen on any IntEvent or BaseEvent and ignores every other Event.
     */
    @Override
    protected EwalletBaseActivity.EventListener createEventListener() {
        return new EwalletBaseActivity.EventListener() {
            @Override
            public void onEvent(Event event) {
                if (event instanceof IntEvent) {
                    finish();
                }else if(event instanceof BaseEvent){
                    finish();
                }
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_activity_account_add_card;
    }

    @Override
    protected boolean hasCustomKeyboard() {
        return true;
    }

    /**
     * Binds the views and wires the listeners. Each input gets its own keyboard view, an input
     * filter and a formatted-text listener, and only those formatted callbacks update the stored
     * numbers.
     */
    @Override
    protected void initViews() {
        toolbar =(PascToolbar)findViewById(R.id.ewallet_activity_toolbar);
        initToolbar();
        checkLayout = findViewById(R.id.ewallet_addcard_check_rl);
        nameText = findViewById(R.id.ewallet_addcard_info_name);
        cardNumberInput = findViewById(R.id.ewallet_addcard_et_card);
        deleteCardButton = findViewById(R.id.ewallet_addcard_et_del_card);
        nextButton = findViewById(R.id.ewallet_addcard_next);
        EwalletKeyboardExtraView keyboardCard = findViewById(R.id.ewallet_addcard_kv_card);
        EwalletKeyboardExtraView keyboardPhone = findViewById(R.id.ewallet_addcard_kv_phone);
        tipLayout = (RelativeLayout)findViewById(R.id.ewallet_addcard_tip_rl);
        inputCardLayout = (RelativeLayout)findViewById(R.id.ewallet_addcard_input_card_rl);
        phoneInput = findViewById(R.id.ewallet_addcard_et_phone);
        deletePhoneButton = findViewById(R.id.ewallet_addcard_et_del_phone);
        inputPhoneLayout = (RelativeLayout)findViewById(R.id.ewallet_addcard_input_phone_rl);
        contentLayout = findViewById(R.id.ewallet_addcard_ll);
        tipText = findViewById(R.id.ewallet_addcard_tip);
        supportCardText = (TextView)findViewById(R.id.ewallet_addcard_tv_support_card);
        nextButton.setOnClickListener(this);
        deleteCardButton.setOnClickListener(this);
        deletePhoneButton.setOnClickListener(this);
        supportCardText.setOnClickListener(this);

        keyboardPhone.bindEditText(this, phoneInput);
        keyboardCard.bindEditText(this, cardNumberInput);

        // The delete-card button shows only while the card keyboard has focus and the field holds
        // text. Losing focus always hides it.
        keyboardCard.setFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (cardNumberInput.getText().length() > 0) {
                        deleteCardButton.setVisibility(View.VISIBLE);
                    } else {
                        deleteCardButton.setVisibility(View.INVISIBLE);
                    }
                } else {
                    deleteCardButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        cardNumberInput.setFilters(new InputFilter[]{new BankCardInputFilter()});
        // Group sizes for SpaceEditText's spaced display. onCardNumberChanged removes the spaces
        // again, so cardNumber never holds them.
        cardNumberInput.setGroups(4, 4, 4, 4, 3);
        cardNumberInput.setTextChangeListener(new SpaceEditText.TextFormatListener() {
            @Override
            public void onTextFormatted(String text) {
                onCardNumberChanged(text);
            }
        });
        // Same focus rule as the card field, applied to the phone field and its delete button.
        keyboardPhone.setFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (phoneInput.getText().length() > 0) {
                        deletePhoneButton.setVisibility(View.VISIBLE);
                    } else {
                        deletePhoneButton.setVisibility(View.INVISIBLE);
                    }
                } else {
                    deletePhoneButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        phoneInput.setFilters(new InputFilter[]{new PhoneInputFilter()});
        // Length cap handed to SpaceEditText. updateSubmitState separately requires exactly 11
        // characters once spaces are removed.
        phoneInput.setMaxLength(12);
        phoneInput.setTextChangeListener(new SpaceEditText.TextFormatListener() {
            @Override
            public void onTextFormatted(String text) {
                onPhoneChanged(text);
            }
        });
    }

    protected void initToolbar() {
        toolbar.setTitle(getString(R.string.ewallet_add_bankcard));
        toolbar.setDividerVisible(false);
        toolbar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

        // name falls back to the session user's name when the bundle has no usable value under
        // that key.
        validateCode = savedInstanceState.getString("validateCode");

        name = savedInstanceState.getString("name", UserSession.getInstance().getName());
        openSecondCardFlag = savedInstanceState.getBoolean("key_open_second_card_flag");
        // The validation code is never logged in clear: a non-empty value appears as *** and an
        // empty one as nothing.
        Logger.log(getSimpleName() + " name: " + name + " , validateCode: "
                + (TextUtils.isEmpty(validateCode) ? "" : "***")
                + " , isOpenSecondClassCard: " + openSecondCardFlag);
        // Builds prefix + name + suffix, and both spans cover only the name, from
        // prefixStr.length() to the total minus suffixStr.length(). For example, a 2-char prefix,
        // 3-char name and 4-char suffix give length 9 and a span over [2, 5). An empty name gives
        // an empty range.
        StringBuilder nameStr = new StringBuilder();
        String prefixStr = getString(R.string.ewallet_add_prefix);
        String suffixStr = getString(R.string.ewallet_bankcard_suffix);
        nameStr.append(prefixStr);
        if (!TextUtils.isEmpty(name)) {
            nameStr.append(name);
        }
        nameStr.append(suffixStr);
        SpannableString ss = new SpannableString(nameStr.toString());
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ewallet_third_text)), prefixStr.length(), ss.length() - suffixStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With dip set to true, 17 is the name's size in density-independent pixels.
        ss.setSpan(new AbsoluteSizeSpan(17, true), prefixStr.length(), ss.length() - suffixStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        nameText.setText(ss);
    }

    @Override
    public void onClick(View view) {
        // Both checks run before any branch, so both fields can be highlighted at once. The bind
        // request goes out only if both pass.
        if (view.getId() == R.id.ewallet_addcard_next) {
            boolean isPhoneValid = StringUtils.isPhoneNumber(phoneNumber);
            boolean isCardValid = StringUtils.isBankCardNumber(cardNumber);
            if (!isCardValid) {
                highlightCardError();
            }
            if (!isPhoneValid) {
                highlightPhoneError();
            }
            // The first argument is the logged-in session's phone number, distinct from the phone
            // number typed for this card.
            if (isCardValid && isPhoneValid) {
                ((BindCardPresenter) presenter).bindCard(UserSession.getInstance().getPhoneNumber(), cardNumber,phoneNumber);
            }
        } else if (view.getId() == R.id.ewallet_addcard_et_del_card) {
            cardNumberInput.setText("");
            deleteCardButton.setVisibility(View.INVISIBLE);
        } else if (view.getId() == R.id.ewallet_addcard_et_del_phone) {
            phoneInput.setText("");
            deletePhoneButton.setVisibility(View.INVISIBLE);
        } else if (view.getId() == R.id.ewallet_addcard_tv_support_card){
            openSupportedCards();
        }
    }

    /**
     * The error colour stays until the next formatted change to the card field, where
     * onCardNumberChanged restores the normal colours of both the input and tipText.
     */
    void highlightCardError() {
        cardNumberInput.setTextColor(getResources().getColor(R.color.ewallet_error_highlight_text));
        tipText.setTextColor(getResources().getColor(R.color.ewallet_error_highlight_text));
    }

    /**
     * Only the phone input is recoloured. onPhoneChanged restores it on the next edit.
     */
    void highlightPhoneError() {
        phoneInput.setTextColor(getResources().getColor(R.color.ewallet_error_highlight_text));
    }

    void openSupportedCards() {
        EwalletRouter.toWebPage(this, "", EwalletConfig.bankListAllUrl);
    }

    /**
     * Called for every formatted change. It stores the number without spaces, resets error
     * colouring, shows the delete button when text is present and rechecks the next button. For
     * example, "1234 5678 9012 3456" is stored as "1234567890123456".
     */
    void onCardNumberChanged(String text) {
        cardNumber = text.replace(" ", "");
        cardNumberInput.setTextColor(getResources().getColor(R.color.ewallet_color_333333));
        tipText.setTextColor(getResources().getColor(R.color.ewallet_color_999999));
        if (text.length() > 0) {
            deleteCardButton.setVisibility(View.VISIBLE);
        } else {
            deleteCardButton.setVisibility(View.INVISIBLE);
        }
        updateSubmitState();
    }

    /**
     * Mirrors onCardNumberChanged for the phone field, except that tipText is left untouched.
     */
    void onPhoneChanged(String text) {
        phoneNumber = text.replace(" ", "");
        phoneInput.setTextColor(getResources().getColor(R.color.ewallet_color_333333));
        if (text.length() > 0) {
            deletePhoneButton.setVisibility(View.VISIBLE);
        } else {
            deletePhoneButton.setVisibility(View.INVISIBLE);
        }
        updateSubmitState();
    }

    /**
     * Enables next only when the card has at least 16 characters and the phone exactly 11, both
     * counted without spaces. For example, 16 card digits with 10 phone digits stays disabled.
     * This is a length check only; onClick still runs the full format checks.
     */
    void updateSubmitState() {
        if (StringUtils.isEmpty(cardNumber) || cardNumber.length()<16 || StringUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }

    }

    /**
     * Called by the presenter after a successful bind request. It forwards the same card and phone
     * values to the confirm screen, with false as the last argument.
     */
    @Override
    public void bindCardSuccess() {
        EwalletRouter.BankCardRouter.toBindCardConfirm(this, cardNumber, phoneNumber, false);
    }

    /**
     * errCode is not used here; only errMsg is shown.
     */
    @Override
    public void bindCardError(String errCode, String errMsg) {
        ToastUtils.showText(errMsg);
    }
}
