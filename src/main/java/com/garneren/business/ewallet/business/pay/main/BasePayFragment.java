/*
 * Base for the pages inside the pay dialog. onCreate reads the order number, member number, fen
 * amount and trade type from the fragment arguments, and the rest of the class answers from that
 * state or from the host PayMainActivity. The trade type defaults to PAY, so a page with no
 * arguments, or no tradeType, acts as an order payment, and rechargeAmount then stays 0.
 */
package com.garneren.business.ewallet.business.pay.main;

import android.os.Bundle;

import com.garneren.business.ewallet.base.BasePresenterFragment;
import com.garneren.business.ewallet.base.Presenter;

/**
 * 支付弹框中的一页（主页、密码页、短信页）。订单号、会员号、充值金额和交易类型由宿主
 * {@link PayMainActivity} 经参数传入；交易类型 PAY 为支付订单（开放接口），RECHARGE 为钱包充值。
 */
public abstract class BasePayFragment extends BasePresenterFragment<Presenter> {

    static final String ARG_ORDER_NO = "orderNo";
    static final String ARG_MEMBER_NO = "memberNo";
    static final String ARG_AMOUNT = "amount";
    static final String ARG_TRADE_TYPE = "tradeType";

    static final String TRADE_TYPE_PAY = "PAY";
    static final String TRADE_TYPE_RECHARGE = "RECHARGE";

    protected String orderNo;
    protected String memberNo;
    protected long rechargeAmount;
    private String tradeType = TRADE_TYPE_PAY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            orderNo = args.getString(ARG_ORDER_NO);
            memberNo = args.getString(ARG_MEMBER_NO);
            rechargeAmount = args.getLong(ARG_AMOUNT);
            // Any value other than PAY, RECHARGE included, makes isPay return false.
            tradeType = args.getString(ARG_TRADE_TYPE, TRADE_TYPE_PAY);
        }
    }

    public PayMainActivity getPayActivity() {
        // The cast assumes the host is PayMainActivity; any other host throws ClassCastException,
        // and a detached fragment gets null.
        return (PayMainActivity) getActivity();
    }

    /**
     * true：支付订单；false：钱包充值。
     */
    public boolean isPay() {
        return TRADE_TYPE_PAY.equals(tradeType);
    }

    /**
     * 交易类型（PAY / RECHARGE），查询订单状态时上送。
     */
    public String getPayChannel() {
        return tradeType;
    }

    /**
     * 支付信息（商户、金额、支付方式）已取到时才可发起支付。
     */
    public boolean isPayTypeEnabled() {
        // The host is checked first because getActivity() returns null once the fragment is
        // detached.
        return getPayActivity() != null && getPayActivity().getPayContext() != null;
    }

    /**
     * 宿主的返回键交给当前页。
     */
    public void onBackPressed() {
        // By default, Back cancels the whole payment through the host; a subclass can override
        // this to handle Back differently.
        getPayActivity().payCancel();
    }

    /**
     * 进入本页时短信已由上一页发出，本页开始重发倒计时。
     */
    public void onResendRequested() {
    }
}
