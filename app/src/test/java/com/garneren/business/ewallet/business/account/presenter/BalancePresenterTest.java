package com.garneren.business.ewallet.business.account.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.garneren.business.ewallet.WalletTestSetup;
import com.garneren.business.ewallet.business.account.model.response.WithdrawInfo;
import com.garneren.business.ewallet.business.account.model.response.WithdrawRecord;
import com.garneren.business.ewallet.business.account.view.BalanceView;
import com.garneren.business.ewallet.business.bankcard.service.response.BoundBankCard;
import com.garneren.business.ewallet.business.home.api.BalanceResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.WalletDesk;

/**
 * Withdraw: the cards and balance load together, the fee is worked out by the server, and a
 * withdrawal with the pay password lowers the balance by the amount.
 */
@RunWith(RobolectricTestRunner.class)
public class BalancePresenterTest {

    private static final String MEMBER = "13800008888";
    private static final String CARD = "6222020200112239999";
    private static final String PASSWORD = "246810";

    private WalletDesk desk;
    /**
     * Failure callbacks in arrival order; an empty list ("[]") means none fired.
     */
    private final List<String> calls = new ArrayList<>();
    private List<BoundBankCard> cards;
    private BalanceResult balance;
    private WithdrawInfo fee;
    private WithdrawRecord record;

    private final BalanceView view = new BalanceView() {
        @Override
        public void queryBalanceFeeSuccess(long amount, WithdrawInfo withdrawInfo) {
            fee = withdrawInfo;
        }

        @Override
        public void queryBalanceFeeFail(String code, String message) {
            calls.add("feeFail " + code);
        }

        @Override
        public void queryListSafeBankSuccess(List<BoundBankCard> bankCards) {
            cards = bankCards;
        }

        @Override
        public void queryBalanceSuccess(BalanceResult balanceResult) {
            balance = balanceResult;
        }

        @Override
        public void queryListSafeBankError(String code, String message) {
            calls.add("listError " + code);
        }

        @Override
        public void withdrawSuccess(WithdrawRecord withdrawRecord, long withdrawAmount) {
            record = withdrawRecord;
        }

        @Override
        public void withdrawError(String code, String message) {
            calls.add("withdrawError " + code + " " + message);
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
        // Opens the account with a balance of 50000 and the pay password the tests use.
        desk.openAccount(MEMBER, "钱七", "110101199003074514", 50000, PASSWORD);
        WalletTestSetup.bindCard(desk, MEMBER, CARD, "13900008888");
    }

    @After
    public void tearDown() {
        WalletTestSetup.stop();
    }

    @Test
    public void withdrawLowersTheBalance() {
        BalancePresenter presenter = new BalancePresenter();
        presenter.attachView(view, null);
        // One call fills both the card list and the balance in the view.
        presenter.queryListSafeBank(MEMBER);
        assertEquals(CARD, cards.get(0).cardNo);
        assertEquals(50000, balance.balance);

        presenter.queryBalanceFee(MEMBER, 20000);
        assertEquals(20, fee.fee);

        presenter.withdraw(MEMBER, 20000, PASSWORD, 20000);
        assertEquals("[]", calls.toString());
        // The fee comes out of the amount: 20000 - 20 = 19980 is paid out, and the balance drops
        // by the full 20000, from 50000 to 30000.
        assertEquals(19980, record.realAmount);
        assertEquals(20000, record.withdrawAmount);
        assertEquals(30000, desk.balance(MEMBER));
    }

    @Test
    public void wrongPasswordOrTooMuchKeepsTheBalance() {
        BalancePresenter presenter = new BalancePresenter();
        presenter.attachView(view, null);
        // A wrong password is rejected with -30010.
        presenter.withdraw(MEMBER, 20000, "000000", 20000);
        // An amount of 60000 exceeds the balance of 50000, so it fails with -30012.
        presenter.withdraw(MEMBER, 60000, PASSWORD, 60000);
        assertNull(record);
        assertEquals("[withdrawError -30010 支付密码错误, withdrawError -30012 可提现余额不足]",
                calls.toString());
        // Neither failed attempt touches the balance.
        assertEquals(50000, desk.balance(MEMBER));
    }
}
