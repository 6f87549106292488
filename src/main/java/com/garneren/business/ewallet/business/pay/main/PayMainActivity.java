/*
 * Hosts the three-page pay dialog, keeping the pages as fragments held in PayStrategyCache. It
 * stores the choices those pages make (pay type, card, phone, union order, pay date) so the other
 * pages can read them. On start it reads the launch extras, builds all three pages with the same
 * arguments, shows page 0 and asks the presenter for the pay context, which it then hands to the
 * main page. Pages move the flow with switchToPage, and back presses go to whichever page is
 * current. Cancel and context errors report to the open API pay callback only for order payment,
 * then finish.
 */
package com.garneren.business.ewallet.business.pay.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.EwalletBaseMvpActivity;
import com.garneren.business.ewallet.business.pay.model.response.PayContextBean;
import com.garneren.business.ewallet.business.pay.presenter.PayContextPresenter;
import com.garneren.business.ewallet.business.pay.view.PayContextView;
import com.garneren.business.ewallet.openapi.DelegatingOpenApi;
import com.garneren.lib.pay.common.util.ToastUtils;

/**
 * 支付弹框（半透明页）：按 {@link PayStrategyCache} 的三页切换——0 选择支付方式，1 输入支付密码，
 * 2 输入短信验证码。进入时取支付信息（商户、金额、可用支付方式）交给主页显示，
 * 各页选定的支付方式、银行卡与银联订单信息保存在这里。
 * 启动参数：tradeType（PAY 支付订单 / RECHARGE 充值）、merchantNo、memberNo、orderNo、amount（分）。
 */
public class PayMainActivity extends EwalletBaseMvpActivity<PayContextPresenter> implements PayContextView {

    /**
     * Page numbers double as fragment tags and as PayStrategyCache keys.
     */
    static final int PAGE_MAIN = 0;
    static final int PAGE_PASSWORD = 1;
    static final int PAGE_SMS = 2;

    /**
     * Milliseconds that closePayActivityDelay waits before finishing.
     */
    private static final long CLOSE_DELAY = 300L;

    private String tradeType;
    private String merchantNo;
    private String memberNo;
    private String orderNo;
    private long amount;

    private PayContextBean payContext;
    /**
     * Page that back presses are routed to; only switchToPage changes it.
     */
    private int currentPage = PAGE_MAIN;

    private String payType;
    private String payTypeName;
    private String cardKey;
    private String quickCardPhone;
    private String bankCardName;
    private String unionOrderId;
    private String payDate;

    @Override
    protected PayContextPresenter createPresenter() {
        return new PayContextPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_pay_main_activity;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // Without extras an empty bundle is used, which gives trade type PAY, amount 0 and null
        // numbers.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        tradeType = extras.getString(BasePayFragment.ARG_TRADE_TYPE, BasePayFragment.TRADE_TYPE_PAY);
        merchantNo = extras.getString("merchantNo");
        memberNo = extras.getString(BasePayFragment.ARG_MEMBER_NO);
        orderNo = extras.getString(BasePayFragment.ARG_ORDER_NO);
        amount = extras.getLong(BasePayFragment.ARG_AMOUNT);
        // The fields are set before super.onInit so they are already filled for the base setup
        // that follows; initViews and initData read them.
        super.onInit(savedInstanceState);
    }

    @Override
    protected void initViews() {
        PayStrategyCache cache = PayStrategyCache.getInstance();
        // The cache is emptied so that only the fragments created below are looked up.
        cache.clearAll();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int page = PAGE_MAIN; page <= PAGE_SMS; page++) {
            // After the activity is recreated, the fragment manager brings back the old pages
            // under the same tags. Removing them keeps one fragment per page in the container.
            Fragment restored = getSupportFragmentManager().findFragmentByTag(String.valueOf(page));
            if (restored != null) {
                transaction.remove(restored);
            }
            BasePayFragment fragment = cache.create(page);
            Bundle args = new Bundle();
            args.putString(BasePayFragment.ARG_TRADE_TYPE, tradeType);
            args.putString(BasePayFragment.ARG_MEMBER_NO, memberNo);
            args.putString(BasePayFragment.ARG_ORDER_NO, orderNo);
            args.putLong(BasePayFragment.ARG_AMOUNT, amount);
            fragment.setArguments(args);
            transaction.add(R.id.ewallet_pay_container, fragment, String.valueOf(page));
            // Only the main page starts visible.
            if (page != PAGE_MAIN) {
                transaction.hide(fragment);
            }
        }
        // commitNow attaches the pages at once, so cache lookups and switchToPage can act on them
        // right away.
        transaction.commitNow();
    }

    @Override
    protected void initData(Bundle extras) {
        presenter.queryPayContext(merchantNo, memberNo, orderNo, tradeType, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PayStrategyCache.getInstance().clearAll();
    }

    @Override
    public void queryPayContextSuccess(PayContextBean payContextBean, boolean showPassword) {
        // A recharge has no merchant order, so the amount from the launch extras (in fen) replaces
        // orderAmount before display.
        if (BasePayFragment.TRADE_TYPE_RECHARGE.equals(tradeType)) {
            // 充值没有商户订单，弹框显示的是要充值的金额
            payContextBean.orderAmount = amount;
        }
        payContext = payContextBean;
        PayMainFragment main = PayStrategyCache.getInstance().get(PAGE_MAIN);
        if (main != null) {
            main.showPayInfo(payContextBean, showPassword);
        }
    }

    @Override
    public void queryPayContextError(String code, String msg, boolean showPassword) {
        ToastUtils.showText(msg);
        // 支付无法开始：支付订单时告知接入方（-4 支付失败）
        if (BasePayFragment.TRADE_TYPE_PAY.equals(tradeType)
                && DelegatingOpenApi.getInstance().getPayCallback() != null) {
            DelegatingOpenApi.getInstance().getPayCallback().onPayResult(-4, msg);
        }
        closePayActivity(false);
    }

    public PayContextBean getPayContext() {
        return payContext;
    }

    /**
     * 显示第 page 页，其余页隐藏。
     */
    public void switchToPage(int page) {
        PayStrategyCache cache = PayStrategyCache.getInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int each = PAGE_MAIN; each <= PAGE_SMS; each++) {
            BasePayFragment fragment = cache.get(each);
            if (fragment == null) {
                continue;
            }
            if (each == page) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        // commitNow applies every show and hide before the shown page is told it is visible.
        transaction.commitNow();
        currentPage = page;
        BasePayFragment shown = cache.get(page);
        if (shown != null) {
            // Show and hide alone do not call setUserVisibleHint, so it is called here. The
            // password page relies on this call to clear its input and refresh the card name and
            // amount.
            shown.setUserVisibleHint(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the current page's own handling; with no page in the cache it counts as a
        // cancel.
        BasePayFragment fragment = PayStrategyCache.getInstance().get(currentPage);
        if (fragment != null) {
            fragment.onBackPressed();
        } else {
            payCancel();
        }
    }

    /**
     * 用户放弃支付：支付订单时告知接入方（-2 用户取消），关闭弹框。
     */
    public void payCancel() {
        if (BasePayFragment.TRADE_TYPE_PAY.equals(tradeType)
                && DelegatingOpenApi.getInstance().getPayCallback() != null) {
            DelegatingOpenApi.getInstance().getPayCallback().onPayResult(-2, "用户取消");
        }
        closePayActivity(false);
    }

    /**
     * The paid flag is not read; both cases finish at once.
     */
    public void closePayActivity(boolean paid) {
        finish();
    }

    /**
     * 结果页打开后再关闭弹框。
     */
    public void closePayActivityDelay() {
        // finish is posted on the decor view 300 ms later so the result page opened just before
        // can appear before the dialog goes.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, CLOSE_DELAY);
    }

    public String getMerchantName() {
        // Null until the pay context has loaded.
        return payContext != null ? payContext.merchantName : null;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    public String getCardKey() {
        return cardKey;
    }

    public void setCardKey(String cardKey) {
        this.cardKey = cardKey;
    }

    public String getQuickCardPhone() {
        return quickCardPhone;
    }

    public void setQuickCardPhone(String quickCardPhone) {
        this.quickCardPhone = quickCardPhone;
    }

    public String getBankCardName() {
        return bankCardName;
    }

    public void setBankCardName(String bankCardName) {
        this.bankCardName = bankCardName;
    }

    public String getUnionOrderId() {
        return unionOrderId;
    }

    public void setUnionOrderId(String unionOrderId) {
        this.unionOrderId = unionOrderId;
    }

    public String getPayDate() {
        return payDate;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }
}
