/*
 * Analytics helpers for wallet pages. Every public method sends an event id and an action label to
 * the StatisticsManager singleton through track. The five constants are the event ids, one per
 * page group (home, pay, recharge, payment password, real-name), and each label names the action.
 * The pay-success label has the pay type appended.
 */
package com.garneren.business.ewallet.common.util;

import com.garneren.lib.pay.statistics.StatisticsManager;

/**
 * 钱包页面的埋点：事件 id 与标签交给 StatisticsManager。
 */
public final class EventTracker {

    private static final String HOME = "电子钱包首页";
    private static final String PAY = "电子钱包支付";
    private static final String RECHARGE = "电子钱包充值";
    private static final String PASSWORD = "电子钱包支付密码";
    private static final String CERTIFICATION = "电子钱包实名";

    private EventTracker() {
    }

    private static void track(String eventId, String label) {
        StatisticsManager.getInstance().onEvent(eventId, label);
    }

    public static void trackHomeEnter() {
        track(HOME, "进入首页");
    }

    public static void trackHomeExit() {
        track(HOME, "退出首页");
    }

    public static void trackRechargeClick() {
        track(HOME, "充值");
    }

    public static void trackWithdrawClick() {
        track(HOME, "提现");
    }

    public static void trackBillClick() {
        track(HOME, "账单");
    }

    public static void trackSettingClick() {
        track(HOME, "设置");
    }

    public static void trackRecharge() {
        // The label "下一步" is also used by onCertificationNext, but it goes under the recharge
        // event id, so the two stay apart.
        track(RECHARGE, "下一步");
    }

    public static void trackRechargeSuccess() {
        track(RECHARGE, "充值成功");
    }

    /**
     * Example: payType "余额" gives "支付成功-余额". trackPaySuccess and onPaySuccess send identical
     * events, as do trackRechargeSuccess and onRechargeSuccess.
     */
    public static void trackPaySuccess(String payType) {
        track(PAY, "支付成功-" + payType);
    }

    public static void onPageEnter() {
        track(PAY, "进入支付");
    }

    public static void onPaySuccess(String payType) {
        track(PAY, "支付成功-" + payType);
    }

    public static void onBalancePayClick() {
        track(PAY, "余额支付");
    }

    public static void onQuickPayClick() {
        track(PAY, "银行卡支付");
    }

    public static void onAliPayClick() {
        track(PAY, "支付宝支付");
    }

    public static void onWeChatPayClick() {
        track(PAY, "微信支付");
    }

    public static void onRechargeQuickPayClick() {
        track(RECHARGE, "银行卡充值");
    }

    public static void onRechargeAliPayClick() {
        track(RECHARGE, "支付宝充值");
    }

    public static void onRechargeWeChatPayClick() {
        track(RECHARGE, "微信充值");
    }

    public static void onRechargeSuccess() {
        track(RECHARGE, "充值成功");
    }

    public static void onModifyPwdClick() {
        track(PASSWORD, "修改支付密码");
    }

    public static void onForgetPwdClick() {
        track(PASSWORD, "忘记支付密码");
    }

    public static void onSetPasswordSuccess() {
        track(PASSWORD, "设置成功");
    }

    public static void onCertificationShow() {
        track(CERTIFICATION, "进入实名");
    }

    public static void onCertificationNext() {
        track(CERTIFICATION, "下一步");
    }
}
