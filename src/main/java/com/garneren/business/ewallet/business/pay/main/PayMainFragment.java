/*
 * Runs the payment dialog, which pays an order or recharges the wallet depending on isPay().
 * showPayInfo fills the merchant, the amount and two lists that share the fragment's state: a
 * one-item list showing the current choice, and a full list that slides in over it when the user
 * wants to pick another method. The commit button hands the chosen PayTypeBean to
 * onPayTypeSelected. For WeChat and Alipay it starts a server request, then the app launch in
 * showPayContext, then a status query in doPay. For balance and quick pay it switches to the
 * password page. WeChat completion arrives through the event bus, a presenter callback and
 * onResume, and these share two flags to decide whether to query the payment status.
 */
package com.garneren.business.ewallet.business.pay.main;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.CompositePresenter;
import com.garneren.business.ewallet.base.Presenter;
import com.garneren.business.ewallet.business.EwalletRouter;
import com.garneren.business.ewallet.business.bankcard.service.response.SendMsgResponse;
import com.garneren.business.ewallet.business.pay.adapter.PayTypeAdapter;
import com.garneren.business.ewallet.business.pay.model.response.OrderDetailBean;
import com.garneren.business.ewallet.business.pay.model.response.PayContextBean;
import com.garneren.business.ewallet.business.pay.model.response.PayTypeBean;
import com.garneren.business.ewallet.business.pay.model.response.WechatPayInfo;
import com.garneren.business.ewallet.business.pay.presenter.PayPresenter;
import com.garneren.business.ewallet.business.pay.presenter.PayStatusPresenter;
import com.garneren.business.ewallet.business.pay.presenter.WechatPayPresenter;
import com.garneren.business.ewallet.business.pay.view.BankCardPayView;
import com.garneren.business.ewallet.business.pay.view.PayInputView;
import com.garneren.business.ewallet.business.pay.view.PayStatusView;
import com.garneren.business.ewallet.business.pay.wxpay.WxPayUtils;
import com.garneren.business.ewallet.common.event.Event;
import com.garneren.business.ewallet.common.event.EventBus;
import com.garneren.business.ewallet.common.event.EventHandler;
import com.garneren.business.ewallet.common.event.RangeEvent;
import com.garneren.business.ewallet.common.util.EventTracker;
import com.garneren.business.ewallet.common.util.FontUtil;
import com.garneren.business.ewallet.common.util.Logger;
import com.garneren.business.ewallet.common.util.StringUtils;
import com.garneren.business.ewallet.openapi.DelegatingOpenApi;
import com.garneren.business.ewallet.widget.toolbar.PascToolbar;
import com.garneren.lib.adapter.base.BaseRecyclerAdapter;
import com.garneren.lib.pay.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PayMainFragment extends BasePayFragment
        implements PayInputView, BankCardPayView, PayStatusView {
    /**
     * Views below are bound in initViews, and nothing is set before it runs; showPayInfo checks
     * payToText to detect the unbound state.
     */
    private PascToolbar payDialogToolbar;  // 支付弹框标题栏
    private TextView payToText; // 支付给商户
    private TextView payMoneyText;  // 支付金额
    private TextView payTypeRemindTitle;  // 优惠提醒标题
    private TextView payTypeRemindDesc;  // 优惠提醒描述
    private RecyclerView payTypeList;  //支付方式列表
    private TextView commitButton;     // 提交/支付按钮
    private View cardInfoView;        //有钱包或身份认证后显示的提示条
    private View noCardView;  // 显示无支持的支付方式

    /**
     * Kept in fields so the fragment can call each presenter directly; createPresenterSet also
     * registers all three in one CompositePresenter.
     */
    private WechatPayPresenter aliPayPresenter;   //支付宝/微信支付
    private PayPresenter payPresenter;
    private PayStatusPresenter bankPayPresenter;    // 支付状态查询

    View addCardView;
    View noCardArrow;  //没有卡时不需要箭头

    private RecyclerView moreTypeList;   //更多支付方式列表
    /**
     * Backed by selectedTypes, so the main screen shows only the current choice as a single row.
     */
    PayTypeAdapter payTypeAdapter;
    /**
     * Backed by the field payTypes, which holds every method including disabled ones.
     */
    PayTypeAdapter moreTypeAdapter;
    View mainListLayout;
    View typeListLayout;      //更多支付方式列表
    private PascToolbar typeSelectToolbar;  // 支付方式选择工具栏

    /**
     * Set only in recharge mode by showPayContext, and passed to every status query in doPay; it
     * is null when paying an order.
     */
    private String rechargeOrderNo;

    /**
     * Index into payTypes of the current choice; it is also used as the highlighted row of the
     * full list.
     */
    private int selectedTypeIndex = 0;
    /**
     * Holds at most one element, because setSelectedType clears it before adding.
     */
    private List<PayTypeBean> selectedTypes = new ArrayList<>();
    /**
     * These list objects are the adapters' own data, so any clear or addAll must be followed by
     * notifyDataSetChanged.
     */
    private List<PayTypeBean> payTypes = new ArrayList<>();

    /**
     * True while the slide-out animation runs, so a second back press cannot restart it.
     */
    private boolean typeListHiding = false;
    /**
     * These two flags track a WeChat payment across leaving and returning to the app; onResume
     * reads them and clears them both.
     */
    private boolean payingByWeChat = false;
    private boolean weChatPaySucceeded = false;
    private long amount;
    private String payTo;

    /**
     * Builds the presenters once and keeps references to them before they are grouped, so the view
     * callbacks below can call them directly.
     */
    protected CompositePresenter createPresenterSet() {
        CompositePresenter presenterSet = new CompositePresenter();
        aliPayPresenter = new WechatPayPresenter();
        payPresenter = new PayPresenter();
        bankPayPresenter = new PayStatusPresenter();
        presenterSet.addPresenters(aliPayPresenter, payPresenter, bankPayPresenter);

        return presenterSet;
    }

    @Override
    protected Presenter createPresenter() {
        return createPresenterSet();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_pay_main_fragment;
    }

    @Override
    protected void initViews() {
        // Registered before anything else and unregistered in onDestroyView, so WeChat events
        // arrive only while the view exists.
        EventBus.getInstance().register(payEventListener);

        payDialogToolbar = findViewById(R.id.ewallet_pay_main_dialog_toolbar);
        typeSelectToolbar = findViewById(R.id.ewallet_pay_main_type_select_toolbar);
        payToText = findViewById(R.id.ewallet_pay_main_dialog_pay_to_tv);
        payMoneyText = findViewById(R.id.ewallet_pay_main_dialog_pay_money_num);
        payTypeRemindTitle = findViewById(R.id.ewallet_pay_main_dialog_pay_type_remind2);
        payTypeRemindDesc = findViewById(R.id.ewallet_pay_main_dialog_pay_type_remind);
        payTypeList = findViewById(R.id.ewallet_payType_rv);
        commitButton = findViewById(R.id.ewallet_pay_main_dialog_commit_btn);

        noCardView = findViewById(R.id.ewallet_pay_main_none_card);

        payMoneyText.setTypeface(FontUtil.getDinTypeface(getActivity()));

        addCardView = findViewById(R.id.rv_none_card_add);
        noCardArrow = findViewById(R.id.iv_none_card_arrow);
        moreTypeList = findViewById(R.id.ewallet_payType_more_rv);
        mainListLayout = findViewById(R.id.ewallet_main_list_ll);
        typeListLayout = findViewById(R.id.ewallet_type_list_ll);

        payDialogToolbar.getCloseButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getPayActivity().payCancel();
            }
        });

        payTypeAdapter = new PayTypeAdapter(selectedTypes, false);
        payTypeList.setLayoutManager(new LinearLayoutManager(getActivity()));
        payTypeList.setAdapter(payTypeAdapter);
        // A tap on any row of the one-item list opens the full list, with the current choice
        // highlighted first.
        payTypeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                if (moreTypeAdapter != null) {
                    moreTypeAdapter.setSelection(selectedTypeIndex);
                }
                showTypeList();
            }
        });

        typeSelectToolbar.addLeftImageButton(R.drawable.ewallet_toolbar_ic_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        moreTypeAdapter = new PayTypeAdapter(payTypes, true);
        moreTypeList.setLayoutManager(new LinearLayoutManager(getActivity()));
        moreTypeList.setAdapter(moreTypeAdapter);
        // Disabled rows ignore taps; an enabled tap records its position, updates the one-item
        // list and closes the full list through the same path as the back button.
        moreTypeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                PayTypeBean payTypeBean = payTypes.get(position);
                if (!payTypeBean.disable) {
                    selectedTypeIndex = position;
                    setSelectedType(payTypeBean);
                    onBackPressed();
                }
            }
        });

        mainListLayout.setVisibility(View.VISIBLE);
        typeListLayout.setVisibility(View.GONE);

        // Reads from the full list, not from selectedTypes. An index past the end falls back to 0;
        // for example, index 3 with two methods pays with the first one. An empty list does
        // nothing.
        commitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (payTypes.size() > 0) {
                    int position = selectedTypeIndex;
                    if (payTypes.size() <= position) {
                        position = 0;
                    }
                    PayTypeBean payTypeBean = payTypes.get(position);
                    onPayTypeSelected(payTypeBean);
                }
            }
        });

        // Resets the WeChat tracking on every view creation, so flags left over from an earlier
        // view cannot trigger a status query.
        typeListHiding = false;
        payingByWeChat = false;
        weChatPaySucceeded = false;
    }

    @Override
    public void onBackPressed() {
        // While the full list is showing, back only closes it; a press during the hide animation
        // is swallowed rather than cancelling the payment.
        if (typeListLayout.getVisibility() == View.VISIBLE) {
            if (!typeListHiding) {
                hideTypeList();
            }
            return;
        }
        getPayActivity().payCancel();
    }

    EventHandler payEventListener = new EventHandler() {

        @Override
        public void dispatch(Event event) {
            // Only range events with minValue 0 are handled. A maxValue of 0 clears both WeChat
            // flags and queries the status at once as a success. Any other maxValue sets
            // payingByWeChat, so the next onResume only clears the flags and queries nothing.
            if (event instanceof RangeEvent) {
                RangeEvent rangeEvent = (RangeEvent) event;
                if (rangeEvent.minValue == 0) {
                    switch (rangeEvent.maxValue) {
                        case 0: // 微信支付成功
                            weChatPaySucceeded = false;
                            payingByWeChat = false;
                            doPay(true, "WECHAT");
                            break;
                        default:
                            payingByWeChat = true;
                            break;
                    }
                }
            }
        }
    };

    void onPayTypeSelected(PayTypeBean payTypeBean) {
        if (payTypeBean == null) {
            return;
        }
        // The chosen method is copied to the activity before any branch runs, so the password page
        // opened below can read the type, card key and phone.
        getPayActivity().setPayType(payTypeBean.payType);
        getPayActivity().setPayTypeName(payTypeBean.payTypeName);
        getPayActivity().setCardKey(payTypeBean.cardKey);
        getPayActivity().setQuickCardPhone(payTypeBean.bindMobile);
        getPayActivity().setBankCardName(payTypeBean.getPayTypeName());
        // In order mode nothing happens beyond this copy when isPayTypeEnabled() is false. All
        // type comparisons here ignore case.
        if (isPay()) {
            if (isPayTypeEnabled()) {
                payingByWeChat = false;
                if ("WECHAT".equalsIgnoreCase(payTypeBean.payType) || "ALIPAY".equalsIgnoreCase(payTypeBean.payType)) {
                    // Asks the server to create the WeChat or Alipay payment; the launch itself
                    // happens later in showPayContext. The last argument is left empty for these
                    // two channels.
                    payPresenter.payOrder(orderNo, memberNo, payTypeBean.payType, "");
                    if ("ALIPAY".equalsIgnoreCase(payTypeBean.payType)) {
                        EventTracker.onAliPayClick();
                    } else {
                        EventTracker.onWeChatPayClick();
                    }
                } else if ("BALANCE".equalsIgnoreCase(payTypeBean.payType)) {
                    getPayActivity().switchToPage(PayMainActivity.PAGE_PASSWORD);
                    EventTracker.onBalancePayClick();
                } else if ("UNIONQUICKPAY".equalsIgnoreCase((payTypeBean.payType))) {  // 快捷支付
                    getPayActivity().switchToPage(PayMainActivity.PAGE_PASSWORD);
                    EventTracker.onQuickPayClick();
                } else {
                    ToastUtils.showText("暂不支持此支付渠道");
                }
            }
        } else {
            // Recharge mode has no balance branch, so choosing BALANCE while recharging shows the
            // unsupported toast.
            if ("WECHAT".equalsIgnoreCase(payTypeBean.payType) || "ALIPAY".equalsIgnoreCase(payTypeBean.payType)) {
                payPresenter.payByBalance(memberNo, payTypeBean.payType, rechargeAmount);
                if ("ALIPAY".equalsIgnoreCase(payTypeBean.payType)) {
                    EventTracker.onRechargeAliPayClick();
                } else {
                    EventTracker.onRechargeWeChatPayClick();
                }
            } else if ("UNIONQUICKPAY".equalsIgnoreCase((payTypeBean.payType))) {  // 快捷支付
                getPayActivity().switchToPage(PayMainActivity.PAGE_PASSWORD);
                EventTracker.onRechargeQuickPayClick();
            } else {
                ToastUtils.showText("暂不支持此支付渠道");
            }
        }
    }

    public void showPayInfo(PayContextBean payContextBean, boolean b) {
        // Returns before initViews has bound the views.
        if (payToText == null) {
            return;
        }

        if (cardInfoView != null) {
            cardInfoView.setVisibility(payContextBean.userAuthFlag ? View.VISIBLE : View.GONE);
        }

        String remindText = null;
        String remindTitle = null;

        // 只有优惠提示，两行都用来显示
        if (payContextBean.discountContext != null) {
            remindText = payContextBean.discountContext.desc;
            remindTitle = payContextBean.discountContext.title;
        }

        payTypeRemindDesc.setText(remindText);
        payTypeRemindTitle.setText(remindTitle);

        payTypeRemindTitle.setVisibility(StringUtils.isEmpty(remindTitle) ? View.GONE : View.VISIBLE);
        payTypeRemindDesc.setVisibility(StringUtils.isEmpty(remindText) ? View.GONE : View.VISIBLE);

        // A refresh always returns to the main screen, even if the full list was open.
        mainListLayout.setVisibility(View.VISIBLE);
        typeListLayout.setVisibility(View.GONE);

        // This local list shadows the field of the same name; the field is refilled from it below.
        List<PayTypeBean> payTypes = payContextBean.payTypes;

        if (isPay()) {
            payToText.setText(String.format(getString(R.string.ewallet_pay_to_pre), payContextBean.merchantName));
        } else {
            payToText.setText(payContextBean.merchantName);
        }
        payMoneyText.setText(payContextBean.getAmountText());
        amount = payContextBean.orderAmount;
        payTo = payContextBean.merchantName;

        selectedTypes.clear();
        this.payTypes.clear();
        if (payTypes != null && payTypes.size() > 0) {
            // The loop below always starts from 0 and selects the first enabled method, so the
            // restored index is overwritten whenever any method is enabled. For example, with
            // [disabled, enabled, enabled] the index becomes 1.
            if (payTypes.size() < selectedTypeIndex) {
                selectedTypeIndex = 0;
            }
            boolean validPay = false;
            for (int i = 0; i < payTypes.size(); i++) {
                PayTypeBean payTypeBean = payTypes.get(i);
                if (!payTypeBean.disable) {
                    validPay = true;
                    selectedTypeIndex = i;
                    break;
                }
            }

            // The full list keeps disabled methods, which are shown there but cannot be tapped.
            this.payTypes.addAll(payTypes);
            // When every method is disabled, the no-card state is shown and the method returns
            // here.
            if (!validPay) {
                showNoCard();
                return;
            } else {
                PayTypeBean selectedPayType = payTypes.get(selectedTypeIndex);
                setSelectedType(selectedPayType);

                payTypeList.setVisibility(View.VISIBLE);
                noCardView.setVisibility(View.GONE);
                commitButton.setEnabled(true);
            }
        } else {
            showNoCard();
        }

        if (payTypeAdapter != null) {
            payTypeAdapter.notifyDataSetChanged();
        }

        if (moreTypeAdapter != null) {
            moreTypeAdapter.setSelection(selectedTypeIndex);
            moreTypeAdapter.notifyDataSetChanged();
        }
        if (this.payTypes.size() > 0) {
            // Each refresh resets the full list's scroll position to its top.
            moreTypeList.getLayoutManager().scrollToPosition(0);
        }
    }

    /**
     * Replaces the method row with the no-card row, hides its arrow and disables paying. The full
     * list is left unchanged.
     */
    void showNoCard() {
        noCardView.setVisibility(View.VISIBLE);
        noCardArrow.setVisibility(View.GONE);
        payTypeList.setVisibility(View.GONE);
        commitButton.setEnabled(false);
    }

    private void setSelectedType(PayTypeBean payTypeBean) {
        selectedTypes.clear();
        selectedTypes.add(payTypeBean);
        if (payTypeAdapter != null) {
            payTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Both layouts are visible while the full list slides in, so the main screen shows beneath it.
     * The main screen is hidden only when the animation ends.
     */
    void showTypeList() {
        typeListLayout.setVisibility(View.VISIBLE);
        mainListLayout.setVisibility(View.VISIBLE);
        Animation animIn = AnimationUtils.loadAnimation(getActivity(), R.anim.ewallet_right_to_left_in);
        animIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                typeListLayout.setVisibility(View.VISIBLE);
                mainListLayout.setVisibility(View.GONE);
            }
        });
        typeListLayout.startAnimation(animIn);
    }

    /**
     * Mirrors showTypeList. The flag stays set until the slide-out ends, and onBackPressed checks
     * it to ignore repeated presses.
     */
    void hideTypeList() {
        typeListHiding = true;
        typeListLayout.setVisibility(View.VISIBLE);
        mainListLayout.setVisibility(View.VISIBLE);
        Animation animOut = AnimationUtils.loadAnimation(getActivity(), R.anim.ewallet_left_to_right_out);
        animOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                typeListLayout.setVisibility(View.GONE);
                mainListLayout.setVisibility(View.VISIBLE);
                typeListHiding = false;
            }
        });
        typeListLayout.startAnimation(animOut);
    }

    @Override
    public void showBankCard(SendMsgResponse response) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getInstance().unregister(payEventListener);
    }

    @Override
    public void showPayContext(String payType, WechatPayInfo weChatReturnValue) {
        // Only a recharge gets its order number from this response; doPay later sends it with the
        // status query.
        if (!isPay()) {
            rechargeOrderNo = weChatReturnValue.rechargeOrderNo;//支付成功需要rechargeOrderNo
        } else {
            rechargeOrderNo = null;
        }
        // Unlike onPayTypeSelected, these comparisons are case-sensitive, and any other type is
        // silently ignored.
        if ("ALIPAY".equals(payType)) {
            String returnValue = weChatReturnValue.returnValue;
            aliPayPresenter.launchPay(getActivity(), returnValue);
        } else if ("WECHAT".equals(payType)) {
            // The installation check comes before launching; when it fails, a toast is shown and
            // no later status query is set up.
            if (!WxPayUtils.isWxInstalled(getActivity())) {
                ToastUtils.showText(getString(R.string.ewallet_toast_wechat_uninstall));
                return;
            }
            aliPayPresenter.launchWechatPay(getActivity(), weChatReturnValue);
        }
    }

    @Override
    public void showPayResult(String weChatOrderNO, String payMethod, String statusDesc) {
        ToastUtils.showText(statusDesc);
    }

    @Override
    public void showMessage(String message) {  //支付宝支付成功回调
        Logger.log("aliPaySuccess->" + message);
        // Alipay reports success directly, so the status is queried at once with paySucceeded
        // true.
        doPay(true, "ALIPAY");
    }

    @Override
    public void showInputState(String message, boolean b) {
        // The toast appears only when b is false; the message is logged either way.
        if (!b) {
            ToastUtils.showText(message);
        }
        Logger.log("aliPayError->" + message);
    }

    @Override
    public void showWarning(String message) {  //微信支付成功回调

        Logger.log("weChatPaySuccess->" + message);
        // Nothing is queried here. onResume sees this flag when the user returns from WeChat and
        // starts the query.
        weChatPaySucceeded = true;
    }

    @Override
    public void showRetry(String message) {
        ToastUtils.showText(message);
        Logger.log("weChatPayError->" + message);
        weChatPaySucceeded = false;
    }

    @Override
    public void showQueryError(String orderNo, String errorMsg) {

    }

    @Override
    public void showPayResult(OrderDetailBean detailBean) {
        // On success in order mode, the external callback receives code 0, a toast and a tracking
        // event follow, and the activity closes at once. The early return skips both the recharge
        // tracking and the delayed close. Any channel other than ALIPAY is tracked as WeChat.
        boolean isSuccess = "SUCCESS".equalsIgnoreCase(detailBean.status);
        if (isSuccess) {  // 支付成功
            if (isPay()) {
                if (DelegatingOpenApi.getInstance().getPayCallback() != null) {
                    DelegatingOpenApi.getInstance().getPayCallback().onPayResult(0, "支付成功");
                }
                ToastUtils.showIconToast(R.drawable.ewallet_toast_success, "支付成功");
                Logger.log("PayMainFragment - >支付成功");
                EventTracker.onPaySuccess("ALIPAY".equals(detailBean.channel) ? "支付宝支付" : "微信支付");
                getPayActivity().closePayActivity(true);
                return;
            } else {
                // Here isPay() is false, so enabled is always false on this path.
                detailBean.enabled = isPay();
                if (StringUtils.isEmpty(detailBean.merchantName)) {
                    detailBean.merchantName = "我的钱包";
                }
                EwalletRouter.PayResult.toPayResult(getActivity(), detailBean);
            }
            // Reached only by a successful recharge, because a successful order payment returned
            // above.
            EventTracker.onRechargeSuccess();
        } else {
            // An amount of 0 from the server is replaced by the amount stored in showPayInfo.
            if (detailBean.amount == 0) {
                detailBean.amount = amount;
            }

            // A missing merchant name becomes the wallet label for recharges, and the merchant
            // stored in showPayInfo for order payments.
            if (!isPay()) {
                if (StringUtils.isEmpty(detailBean.merchantName)) {
                    detailBean.merchantName = "我的钱包";
                }
            } else {
                if (StringUtils.isEmpty(detailBean.merchantName)) {
                    detailBean.merchantName = payTo;
                }
            }
            detailBean.enabled = isPay();
            EwalletRouter.PayResult.toPayResult(getActivity(), detailBean);
        }

        getPayActivity().closePayActivityDelay();
    }

    @Override
    public void showPayError(String orderNo, String errMsg) {
        //显示失败页面
        OrderDetailBean orderDetailBean = new OrderDetailBean();
        // The failure page gets a new bean carrying only the message and the mode; orderNo is not
        // copied into it.
        orderDetailBean.statusDesc = errMsg;
        orderDetailBean.enabled = isPay();
        EwalletRouter.PayResult.toPayFail(getActivity(), orderDetailBean);
        getPayActivity().closePayActivityDelay();
    }

    @Override
    public void showPayRetry() {
        ToastUtils.showTextRes(R.string.ewallet_toast_network_error_and_retry);
    }


    @Override
    public void onResume() {
        super.onResume();

        // A pending payingByWeChat takes priority: both flags are cleared and nothing is queried.
        // Only a success reported through showWarning, with no pending event, leads to a query,
        // and that query sends paySucceeded false.
        if (payingByWeChat) {
            payingByWeChat = false;
            weChatPaySucceeded = false;
        } else if (weChatPaySucceeded) {
            payingByWeChat = false;
            weChatPaySucceeded = false;
            doPay(false, "WECHAT");
        }
    }


    /**
     * Every result path goes through here: Alipay success, the WeChat event and onResume. All of
     * them end in queryPayStatus, whose answer arrives in showPayResult or showPayError.
     */
    void doPay(final boolean paySucceeded, final String payType) {  //支付
        if (StringUtils.isNetworkAvailable()) {
            // With a network connection, the query is posted on the toolbar view and runs 200 ms
            // later; without one, it is called at once. Both calls pass the same arguments.
            payDialogToolbar.postDelayed(new Runnable() {

                @Override
                public void run() {
                    bankPayPresenter.queryPayStatus(orderNo, rechargeOrderNo, payType, getPayChannel(), paySucceeded, true);
                }
            }, 200);
        } else {
            bankPayPresenter.queryPayStatus(orderNo, rechargeOrderNo, payType, getPayChannel(), paySucceeded, true);
        }
    }

}
