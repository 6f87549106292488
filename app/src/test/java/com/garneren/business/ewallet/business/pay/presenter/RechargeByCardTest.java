/*
 * Runs a card recharge through two presenters against WalletDesk. First BankCardPayPresenter
 * requests the SMS code and smsView receives a SendMsgResponse. Then PayPresenter pays with that
 * response's unionOrderId and payDate, plus the code read back from the desk, so the calls must
 * come in that order. Both views write into the shared fields sent, paid and failure. The tests
 * assert on these right after each call, so they expect the callbacks to have run by the time the
 * call returns.
 */
package com.garneren.business.ewallet.business.pay.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.garneren.business.ewallet.WalletTestSetup;
import com.garneren.business.ewallet.business.bankcard.service.response.SendMsgResponse;
import com.garneren.business.ewallet.business.pay.model.response.WechatPayInfo;
import com.garneren.business.ewallet.business.pay.view.BankCardBindView;
import com.garneren.business.ewallet.business.pay.view.BankCardPayView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.WalletDesk;

/**
 * Recharge by quick-pay card, as the SMS page of the pay dialog runs it: unionquickpay/sendMsg
 * sends a code to the card's phone, api/recharge with that code raises the balance.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeByCardTest {

    private static final String MEMBER = "13800006666";
    private static final String CARD = "6222020200112236666";
    private static final String PHONE = "13900006666";

    private WalletDesk desk;
    private String cardKey;
    private SendMsgResponse sent;
    private WechatPayInfo paid;
    /**
     * Set by smsView's error path as code and message and by payView's showPayResult as status and
     * channel; the success test expects it to stay null.
     */
    private String failure;

    private final BankCardBindView smsView = new BankCardBindView() {
        @Override
        public void showQueryError(String code, String message) {
            failure = code + " " + message;
        }

        @Override
        public void showBankCard(SendMsgResponse response) {
            sent = response;
        }

        @Override
        public void showElapseTime(int elapseTime) {
        }

        @Override
        public void showElapseTimeUp() {
        }

        @Override
        public void gotoSetPassWord(String requestId) {
        }

        @Override
        public void showLoading(String tip) {
        }

        @Override
        public void dismissLoading() {
        }
    };

    private final BankCardPayView payView = new BankCardPayView() {
        @Override
        public void showQueryError(String code, String message) {
        }

        @Override
        public void showBankCard(SendMsgResponse response) {
        }

        @Override
        public void showPayContext(String payOrderId, WechatPayInfo wechatPayInfo) {
            // On success the recharge order number arrives in the WechatPayInfo, which the first
            // test checks for.
            paid = wechatPayInfo;
        }

        @Override
        public void showPayResult(String desc, String status, String channel) {
            // The wrong-code test expects "-30011 短信验证码错误" here, so status carries the error code
            // and channel the message on this path.
            failure = status + " " + channel;
        }

        @Override
        public void showLoading(String tip) {
        }

        @Override
        public void dismissLoading() {
        }
    };

    @Before
    public void setUp() throws Exception {
        desk = WalletTestSetup.start(MEMBER);
        // A balance of 1000 and a pay password; 1000 is the figure both tests compare the final
        // balance against.
        desk.openAccount(MEMBER, "孙八", "110101199003074514", 1000, "112233");
        // bindCard returns the key of the bound card, which both presenters take in place of the
        // card number.
        cardKey = WalletTestSetup.bindCard(desk, MEMBER, CARD, PHONE);
    }

    @After
    public void tearDown() {
        WalletTestSetup.stop();
    }

    @Test
    public void rechargeRaisesTheBalance() {
        BankCardPayPresenter sms = new BankCardPayPresenter();
        sms.attachView(smsView, null);
        // Requests a code for a 5000 recharge, the same amount later passed to payByAccount.
        sms.queryBankCardPay(cardKey, null, "RECHARGE", 5000);
        assertNotNull(sent);
        // The desk records the last code it sent to each phone, which gives the test the code a
        // user would type.
        String code = desk.lastSmsCode(PHONE);

        PayPresenter pay = new PayPresenter();
        pay.attachView(payView, null);
        pay.payByAccount(MEMBER, "UNIONQUICKPAY", 5000, sent.unionOrderId, sent.payDate, cardKey, code);
        assertNull(failure);
        assertNotNull(paid.rechargeOrderNo);
        // 1000 opening balance plus the 5000 recharge gives 6000.
        assertEquals(6000, desk.balance(MEMBER));
    }

    @Test
    public void wrongSmsCodeRechargesNothing() {
        BankCardPayPresenter sms = new BankCardPayPresenter();
        sms.attachView(smsView, null);
        sms.queryBankCardPay(cardKey, null, "RECHARGE", 5000);
        // Picks a code sure to differ from the one sent: 000000, unless that was the code sent, in
        // which case 111111.
        String wrong = "000000".equals(desk.lastSmsCode(PHONE)) ? "111111" : "000000";

        PayPresenter pay = new PayPresenter();
        pay.attachView(payView, null);
        pay.payByAccount(MEMBER, "UNIONQUICKPAY", 5000, sent.unionOrderId, sent.payDate, cardKey, wrong);
        assertEquals("-30011 短信验证码错误", failure);
        // The refused recharge leaves the balance at its opening 1000.
        assertEquals(1000, desk.balance(MEMBER));
    }
}
