/*
 * Builds explicit Intents for the wallet's pages and starts them, grouped into static nested
 * router classes by feature: web pages, bills, pay and recharge, pay results, wallet home, bank
 * cards, password settings and logout. Each method only packs extras and calls startActivity, and
 * no state is kept between calls. The extra keys are a contract with the target page, which reads
 * the same keys back, so renaming a key here without changing the reader drops the value. Methods
 * that accept a plain Context add FLAG_ACTIVITY_NEW_TASK when it is not an Activity, because
 * Android requires that flag to start an activity from a non-Activity context.
 */
package com.garneren.business.ewallet.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garneren.business.ewallet.business.account.ui.RechargeActivity;
import com.garneren.business.ewallet.business.account.ui.WithdrawActivity;
import com.garneren.business.ewallet.business.bankcard.adapter.BankCardInfo;
import com.garneren.business.ewallet.business.bankcard.ui.AddMainCardActivity;
import com.garneren.business.ewallet.business.bankcard.ui.BankCardDetailActivity;
import com.garneren.business.ewallet.business.bankcard.ui.BankCardListActivity;
import com.garneren.business.ewallet.business.bankcard.ui.otp.BindCardOtpActivity;
import com.garneren.business.ewallet.business.common.ui.WebPageActivity;
import com.garneren.business.ewallet.business.home.api.BalanceResult;
import com.garneren.business.ewallet.business.logout.ui.WalletLogoutEnableActivity;
import com.garneren.business.ewallet.business.logout.ui.otp.WalletLogoutOtpActivity;
import com.garneren.business.ewallet.business.pay.main.PayMainActivity;
import com.garneren.business.ewallet.business.pay.model.response.OrderDetailBean;
import com.garneren.business.ewallet.business.pay.ui.PayResultFailedActivity;
import com.garneren.business.ewallet.business.pay.ui.PayResultSuccessActivity;
import com.garneren.business.ewallet.business.pwd.ui.ModifyPwdSuccessActivity;
import com.garneren.business.ewallet.business.pwd.ui.PassWordCertificationActivity;
import com.garneren.business.ewallet.business.pwd.ui.PassWordModifyActivity;
import com.garneren.business.ewallet.business.pwd.ui.PayManageActivity;
import com.garneren.business.ewallet.business.pwd.ui.PwdSmsOtpActivity;
import com.garneren.business.ewallet.common.util.UserSession;
import com.garneren.business.ewallet.business.traderecord.ui.BalanceRecordActivity;
import com.garneren.business.ewallet.business.traderecord.ui.BillDetailActivity;
import com.garneren.business.ewallet.business.traderecord.ui.BillListActivity;
import com.garneren.business.ewallet.business.traderecord.ui.MonthBillActivity;

/**
 * 钱包内的页面跳转（Intent 启动），启动参数的键与各页面 initData 读取的一致。
 */
public class EwalletRouter {

    /**
     * WebPageActivity reads "title" for its toolbar and "url" to load, and falls back to an empty
     * string for either one if it is missing.
     */
    public static void toWebPage(Activity activity, String title, String url) {
        activity.startActivity(new Intent(activity, WebPageActivity.class)
                .putExtra("title", title)
                .putExtra("url", url));
    }

    /**
     * Delegates to toWebPage with the same arguments, so both names open the same page in the same
     * way.
     */
    public static void gotoWebView(Activity activity, String title, String url) {
        toWebPage(activity, title, url);
    }

    /**
     * 账单：列表、月账单、详情。
     */
    public static class BillNavigator {

        /**
         * memberNo is passed through unchanged and may be null; the list page receives whatever
         * the caller gives.
         */
        public static void toBillList(Activity activity, String memberNo) {
            activity.startActivity(new Intent(activity, BillListActivity.class)
                    .putExtra("memberNo", memberNo));
        }

        /**
         * year and month are passed through unchanged as int extras, so callers must use the month
         * numbering that MonthBillActivity reads.
         */
        public static void toMonthBill(Activity activity, String memberNo, int year, int month) {
            activity.startActivity(new Intent(activity, MonthBillActivity.class)
                    .putExtra("memberNo", memberNo)
                    .putExtra("year", year)
                    .putExtra("month", month));
        }

        /**
         * All three identifiers pass through unchanged as strings; a null argument is stored as a
         * null extra, not left out.
         */
        public static void toBillDetail(Activity activity, String mchOrderNo, String orderNo, String tradeType) {
            activity.startActivity(new Intent(activity, BillDetailActivity.class)
                    .putExtra("mchOrderNo", mchOrderNo)
                    .putExtra("orderNo", orderNo)
                    .putExtra("tradeType", tradeType));
        }
    }

    /**
     * 支付弹框：PAY 支付商户订单，RECHARGE 充值（金额单位分）。
     */
    public static class PayRouter {

        /**
         * Starts a PAY trade in PayMainActivity; tradeType, memberNo and orderNo are the same key
         * names that BasePayFragment reads from its arguments.
         */
        public static void toPay(Context context, String merchantNo, String memberNo, String orderNo) {
            Intent intent = new Intent(context, PayMainActivity.class)
                    .putExtra("tradeType", "PAY")
                    .putExtra("merchantNo", merchantNo)
                    .putExtra("memberNo", memberNo)
                    .putExtra("orderNo", orderNo);
            // A Context that is not an Activity, such as the Application, has no task to join, so
            // startActivity would throw without NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static class RechargeRouter {

        /**
         * Recharge opens the same PayMainActivity as payment and is told apart only by tradeType
         * RECHARGE. The phone number goes under the memberNo key, and amount is in fen, so 100
         * means one yuan.
         */
        public static void gotoRecharge(Activity activity, String phone, String userId, long amount) {
            activity.startActivity(new Intent(activity, PayMainActivity.class)
                    .putExtra("tradeType", "RECHARGE")
                    .putExtra("memberNo", phone)
                    .putExtra("userId", userId)
                    .putExtra("amount", amount));
        }
    }

    /**
     * 支付结果页（成功 / 支付中）与失败页，订单详情放在 queryOrderResp。
     */
    public static class PayResult {

        /**
         * The caller chooses between this page and toPayFail; both read the order detail under the
         * same queryOrderResp key.
         */
        public static void toPayResult(Activity activity, OrderDetailBean orderDetailBean) {
            activity.startActivity(new Intent(activity, PayResultSuccessActivity.class)
                    .putExtra("queryOrderResp", orderDetailBean));
        }

        /**
         * Uses the same queryOrderResp key as toPayResult, so one OrderDetailBean can go to either
         * page.
         */
        public static void toPayFail(Activity activity, OrderDetailBean orderDetailBean) {
            activity.startActivity(new Intent(activity, PayResultFailedActivity.class)
                    .putExtra("queryOrderResp", orderDetailBean));
        }
    }

    public static class WalletRouter {

        /**
         * 补充信息之后：绑定第一张（安全）银行卡。
         */
        public static void gotoNextStep(Activity activity) {
            // The card holder name is read from UserSession at call time, so the session must
            // already hold the name. No second-card flag is put here, unlike toAddCard, which
            // always sets it.
            activity.startActivity(new Intent(activity, AddMainCardActivity.class)
                    .putExtra("name", UserSession.getInstance().getName()));
        }

        public static void toRecharge(Activity activity) {
            activity.startActivity(new Intent(activity, RechargeActivity.class));
        }

        public static void toBalanceRecords(Activity activity, String memberNo) {
            activity.startActivity(new Intent(activity, BalanceRecordActivity.class)
                    .putExtra("memberNo", memberNo));
        }

        /**
         * balanceResult may be null; WithdrawActivity then shows no balance until it gets one
         * another way.
         */
        public static void toWithdraw(Activity activity, BalanceResult balanceResult) {
            activity.startActivity(new Intent(activity, WithdrawActivity.class)
                    .putExtra("balanceResult", balanceResult));
        }

        /**
         * The key key_set_pwd_tag is shared with toForgetPwd, so any tag value passed here reaches
         * the OTP page under the same name.
         */
        public static void toSmsVerify(Activity activity, String phone, String setPwdTag) {
            activity.startActivity(new Intent(activity, PwdSmsOtpActivity.class)
                    .putExtra("phoneNum", phone)
                    .putExtra("key_set_pwd_tag", setPwdTag));
        }
    }

    public static class BankCardRouter {

        public static void toBankCardList(Activity activity) {
            activity.startActivity(new Intent(activity, BankCardListActivity.class));
        }

        /**
         * The reserved phone goes under phoneNum and the card number under bindCardNo.
         * BindCardOtpActivity reuses both when a resend submits the binding again.
         */
        public static void toBindCardConfirm(Activity activity, String cardNo, String phone, boolean openSecondCard) {
            activity.startActivity(new Intent(activity, BindCardOtpActivity.class)
                    .putExtra("phoneNum", phone)
                    .putExtra("bindCardNo", cardNo)
                    .putExtra("key_open_second_card_flag", openSecondCard));
        }

        public static void gotoCardDetail(Activity activity, BankCardInfo bankCardInfo) {
            activity.startActivity(new Intent(activity, BankCardDetailActivity.class)
                    .putExtra("bankCard_info", bankCardInfo));
        }

        /**
         * Changing the safe card opens the same add-card page as adding one, with the second-card
         * flag false, exactly like gotoAddSafeCard.
         */
        public static void gotoChangeSafeCard(Activity activity) {
            toAddCard(activity, false);
        }

        public static void gotoAddSafeCard(Activity activity) {
            toAddCard(activity, false);
        }

        /**
         * This is the only entry point that sets key_open_second_card_flag to true.
         */
        public static void gotoAddPayCard(Activity activity) {
            toAddCard(activity, true);
        }

        /**
         * Shared by the three add-card entry points. Like gotoNextStep, it reads the holder name
         * from UserSession when it is called.
         */
        private static void toAddCard(Activity activity, boolean openSecondCard) {
            activity.startActivity(new Intent(activity, AddMainCardActivity.class)
                    .putExtra("name", UserSession.getInstance().getName())
                    .putExtra("key_open_second_card_flag", openSecondCard));
        }
    }

    /**
     * 支付设置：修改 / 设置 / 找回支付密码。
     */
    public static class SettingsRouter {

        public static void toSettings(Activity activity) {
            activity.startActivity(new Intent(activity, PayManageActivity.class));
        }

        public static void toModifyPwd(Activity activity) {
            activity.startActivity(new Intent(activity, PassWordModifyActivity.class));
        }

        /**
         * 短信验证后设置新密码。
         */
        public static void toSetPwd(Activity activity, String returnCode) {
            // returnCode comes from the SMS step. Opening the same page without it, as toModifyPwd
            // does, gives the plain modify path.
            activity.startActivity(new Intent(activity, PassWordModifyActivity.class)
                    .putExtra("returnCode", returnCode));
        }

        /**
         * 设置支付密码：先核对姓名和身份证号（不带找回标记，短信场景 SET_PSW）。
         */
        public static void toSetPwdCertification(Activity activity) {
            // No key_set_pwd_tag is put here, while toForgetPwd puts "fromForgetPwdTag"; that
            // presence or absence is the only thing that separates the two flows on this page.
            activity.startActivity(new Intent(activity, PassWordCertificationActivity.class));
        }

        public static void toForgetPwd(Context context) {
            Intent intent = new Intent(context, PassWordCertificationActivity.class)
                    .putExtra("key_set_pwd_tag", "fromForgetPwdTag");
            // The same NEW_TASK rule as in toPay, so this can be called from a non-Activity
            // context.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        public static void toModifyPwdSuccess(Activity activity) {
            activity.startActivity(new Intent(activity, ModifyPwdSuccessActivity.class));
        }
    }

    public static class LogoutRouter {

        public static void toLogout(Activity activity) {
            activity.startActivity(new Intent(activity, WalletLogoutEnableActivity.class));
        }

        public static void startLogout(Activity activity) {
            // The phone number is taken from UserSession, not from the caller, so the session must
            // be logged in before this is called.
            activity.startActivity(new Intent(activity, WalletLogoutOtpActivity.class)
                    .putExtra("phoneNum", UserSession.getInstance().getPhoneNumber()));
        }
    }
}
