/*
 * Shows one bank card's details from a BankCardInfo passed in the launch bundle, and offers
 * deletion for cards whose isBound() is false. initData fills the views and, for those cards, adds
 * a toolbar more icon. That icon opens a bottom menu with a single delete item, which leads to a
 * confirmation dialog whose second button asks the UnbindQuickCardPresenter to unbind by card key.
 * On success the screen broadcasts a CloseEvent, finishes and toasts; on failure it toasts the
 * error message.
 */
package com.garneren.business.ewallet.business.bankcard.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.business.ewallet.base.EwalletBaseMvpActivity;
import com.garneren.business.ewallet.business.bankcard.adapter.BankCardInfo;
import com.garneren.business.ewallet.business.bankcard.presenter.UnbindQuickCardPresenter;
import com.garneren.business.ewallet.business.bankcard.view.UnbindQuickCardView;
import com.garneren.business.ewallet.common.event.CloseEvent;
import com.garneren.business.ewallet.common.event.EventBus;
import com.garneren.business.ewallet.common.util.StringUtils;
import com.garneren.business.ewallet.common.util.UserSession;
import com.garneren.business.ewallet.widget.dialog2.TipDialog;
import com.garneren.business.ewallet.widget.dialog.OnCloseListener;
import com.garneren.business.ewallet.widget.dialog.OnSingleChoiceListener;
import com.garneren.business.ewallet.widget.dialog.bottomchoice.BottomChoiceDialog;
import com.garneren.lib.glide.ImageLoader;
import com.garneren.lib.pay.common.util.ToastUtils;

import java.util.ArrayList;

public class BankCardDetailActivity extends EwalletBaseMvpActivity implements UnbindQuickCardView {
    /**
     * Set once in initData from the launch bundle. The delete flow later reads its card key.
     */
    BankCardInfo bankCard;

    private View topLayout;
    private ImageView logoView;
    private TextView bankNameText;
    private TextView bankTypeText;
    private TextView bankNoText;
    private TextView userNameText;
    private TextView singleLimitText;
    private TextView dayLimitText;
    private ImageView watermarkView;

    private ImageView backgroundView;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public FragmentActivity getActivity(){
        return super.getActivity();
    }

    /**
     * Factory behind createPresenter. showMoreMenu casts presenter to UnbindQuickCardPresenter, so
     * a replacement must be of that type.
     */
    protected UnbindQuickCardPresenter newPresenter(){
        return new UnbindQuickCardPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_activity_bankcard_detail;
    }

    @Override
    protected boolean isToolbarVisible() {
        return true;
    }

    @Override
    protected CharSequence getTitleText() {
        return "银行卡详情";
    }

    @Override
    protected void initViews() {
        topLayout = findViewById(R.id.ewallet_bank_detail_top_layout);
        logoView = (ImageView)findViewById(R.id.ewallet_bank_detail_logo);
        bankNameText = (TextView)findViewById(R.id.ewallet_bank_name);
        bankTypeText = (TextView)findViewById(R.id.ewallet_bank_type_name);
        bankNoText = (TextView)findViewById(R.id.ewallet_bank_no);
        userNameText = (TextView)findViewById(R.id.ewallet_bank_user_name);
        singleLimitText = (TextView)findViewById(R.id.ewallet_single_limit_money);
        dayLimitText = (TextView)findViewById(R.id.ewallet_day_limit_money);
        watermarkView = findViewById(R.id.ewallet_water_mark);
        backgroundView = (ImageView)findViewById(R.id.ewallet_bank_detail_bg);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing card closes the screen at once, and the return skips every view update that
        // would dereference it.
        bankCard = (BankCardInfo)savedInstanceState.getSerializable("bankCard_info");
        if(bankCard==null){
            finish();
            return;
        }

        // Only cards whose isBound() is false get the more icon, so only they can reach the delete
        // flow.
        if (!bankCard.isBound()) {
            toolbar.addRightIcon(R.drawable.ewallet_ic_toolbar_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreMenu();
                }
            });
        }

        ImageLoader.load(this, logoView, bankCard.getLogoUrl(), R.drawable.ewallet_ic_no_bank_card,R.drawable.ewallet_ic_no_bank_card);
        bankNameText.setText(bankCard.getBankName());
        bankNoText.setText(bankCard.getCardNo());
        // Bound cards show the account name passed through StringUtils.formatName, or the session
        // user's name when the account name is empty. Other cards show the account name unchanged.
        String userName = bankCard.isBound()? StringUtils.isEmpty(bankCard.getAccountName()) ? UserSession.getInstance().getName() : StringUtils.formatName(bankCard.getAccountName()) : bankCard.getAccountName();
        userNameText.setText(userName);
        ImageLoader.load(this, backgroundView, bankCard.getBackgroundUrl(), R.drawable.ewallet_bg_no_bank_card,R.drawable.ewallet_bg_no_bank_card);

        ImageLoader.load(this, watermarkView, bankCard.getWatermarkUrl(), R.drawable.ewallet_ic_bank_card_bg_logo,R.drawable.ewallet_ic_bank_card_bg_logo);

        bankTypeText.setText(bankCard.getCardTypeName());

        singleLimitText.setText(bankCard.getPayLimitPerOrderText());
        dayLimitText.setText(bankCard.getPayLimitPerDayText());

        // With no watermark URL the view is hidden; otherwise it is made visible and loaded.
        if(StringUtils.isEmpty(bankCard.getWatermarkUrl())){
            watermarkView.setVisibility(View.GONE);
        }else{

            watermarkView.setVisibility(View.VISIBLE);
            ImageLoader.load(this, watermarkView, bankCard.getWatermarkUrl(), R.drawable.ewallet_ic_bank_card_bg_logo,R.drawable.ewallet_ic_bank_card_bg_logo);
        }
    }

    /**
     * Builds a bottom menu holding one delete item in the error highlight colour. The chosen
     * position is not checked, since that item is the only choice.
     */
    void showMoreMenu() {
        BottomChoiceDialog.Builder builder = new BottomChoiceDialog.Builder();
        ArrayList<CharSequence> items = new ArrayList<>();
        String itemText = getResources().getString(R.string.ewallet_delete_bankcard);
        SpannableString item = new SpannableString(itemText);
        item.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ewallet_error_highlight_text)), 0, itemText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        items.add(item);
        BottomChoiceDialog dialog = builder
                .setItems(items)
                .setCloseText(getString(R.string.ewallet_cancel))
                .setOnSingleChoiceListener(new OnSingleChoiceListener<BottomChoiceDialog>() {
                    @Override
                    @SuppressLint("WrongConstant")
                    public void onSingleChoice(BottomChoiceDialog dialog, int position) {
                        dialog.dismiss();
                        //点击删除，弹出删除确认框
                        TipDialog tipDialog = new TipDialog(getActivity());
                        // Only the confirm dialog's second button has an action: it sends the
                        // unbind request with the card key and the session phone number.
                        tipDialog.setContentText(getString(R.string.ewallet_is_really_delete_bankcard))
                                .setButton1TextAndColor(getString(R.string.ewallet_cancel), "#22C8D8")
                                .setButton2Text(getString(R.string.ewallet_delete_sure))
                                .setListener(new TipDialog.ButtonListener() {
                                    @Override
                                    public void onSecondButtonClick() {
                                        ((UnbindQuickCardPresenter) presenter).unbindQuickCard(bankCard.getCardKey(), UserSession.getInstance().getPhoneNumber());
                                    }
                                })
                                .show();
                    }
                })
                .setOnCloseListener(new OnCloseListener() {
                    // Closing the menu only dismisses it. The cast holds because this listener is
                    // attached to a BottomChoiceDialog.
                    @Override
                    public void onClose(DialogFragment dialogFragment) {
                        dismissDialog((BottomChoiceDialog) dialogFragment);
                    }

                    public void dismissDialog(BottomChoiceDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build();
        dialog.show(getSupportFragmentManager(), "deleteDialogTag");
    }


    /**
     * Broadcasts a CloseEvent on the shared EventBus before finishing, then shows a success toast.
     */
    @Override
    public void unBindQuickCardSuccess() {
        EventBus.getInstance().post(new CloseEvent());
        finish();
        ToastUtils.showIconToast(R.drawable.ewallet_toast_success, "删卡成功");
    }

    /**
     * errCode is ignored; only the message is toasted.
     */
    @Override
    public void unBindQuickCardError(String errCode, String errMsg) {
        ToastUtils.showText(errMsg);
    }
}
