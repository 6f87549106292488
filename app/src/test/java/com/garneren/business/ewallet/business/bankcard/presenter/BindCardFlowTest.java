/*
 * Exercises card binding through three presenters that all talk to the shared test desk.
 * BindCardPresenter asks for a binding, CardPasswordPresenter confirms it with the SMS code the
 * desk recorded, and QueryCardListPresenter reads the member's cards back. Each presenter is given
 * an anonymous view that records its callbacks into fields of the test. The assertions placed
 * right after each call show that the callbacks arrive before the call returns. setUp opens the
 * member's account without a pay password.
 */
package com.garneren.business.ewallet.business.bankcard.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garneren.business.ewallet.WalletTestSetup;
import com.garneren.business.ewallet.business.bankcard.presenter.password.CardPasswordPresenter;
import com.garneren.business.ewallet.business.bankcard.service.response.BankCardItem;
import com.garneren.business.ewallet.business.bankcard.service.response.BoundBankCard;
import com.garneren.business.ewallet.business.bankcard.view.BindCardView;
import com.garneren.business.ewallet.business.bankcard.view.PasswordView;
import com.garneren.business.ewallet.business.bankcard.view.QueryCardListView;
import com.garneren.business.ewallet.common.event.CardListEvent;
import com.garneren.business.ewallet.common.event.Event;
import com.garneren.business.ewallet.common.event.EventBus;
import com.garneren.business.ewallet.common.event.EventHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.WalletDesk;

/**
 * Binding a card: bind_card_mbr sends an SMS code to the card's phone, bind_card_valid_mbr with
 * that code stores the card and posts the new list, and list_bank lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class BindCardFlowTest {

    private static final String MEMBER = "13800001111";
    private static final String CARD = "6222020200112233445";
    private static final String PHONE = "13900002222";

    private WalletDesk desk;
    /**
     * Holds the callbacks of the bind view and the list-error callback as strings, in the order
     * they arrive, so one toString() comparison checks both content and order.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Stays null until gotoSetPassWord is called; a successful confirmation passes an empty
     * request id.
     */
    private String gotoSetPassword;

    @Before
    public void setUp() throws Exception {
        desk = WalletTestSetup.start(MEMBER);
        desk.openAccount(MEMBER, "张三", "110101199003074514", 0, null);
    }

    @After
    public void tearDown() {
        WalletTestSetup.stop();
    }

    private final BindCardView bindView = new BindCardView() {
        @Override
        public void bindCardSuccess() {
            calls.add("bound");
        }

        @Override
        public void bindCardError(String code, String msg) {
            calls.add("bindError " + code + " " + msg);
        }

        @Override
        public void showLoading(String tip) {
        }

        @Override
        public void dismissLoading() {
        }
    };

    private final PasswordView otpView = new PasswordView() {
        @Override
        public void showElapseTime(int elapseTime) {
        }

        @Override
        public void showElapseTimeUp() {
        }

        @Override
        public void gotoSetPassWord(String requestId) {
            gotoSetPassword = requestId;
        }

        @Override
        public void showLoading(String tip) {
        }

        @Override
        public void dismissLoading() {
        }
    };

    /**
     * Holds the bound cards from the latest successful list query, and stays null until one
     * arrives.
     */
    private List<BoundBankCard> listed;

    private final QueryCardListView listView = new QueryCardListView() {
        @Override
        public void queryCardListSuccess(List<BoundBankCard> bankCards, List<BankCardItem> quickCards) {
            listed = bankCards;
        }

        @Override
        public void queryCardListError(String errorcode, String exception) {
            calls.add("listError " + errorcode);
        }

        @Override
        public void showLoading(String tip) {
        }

        @Override
        public void dismissLoading() {
        }
    };

    @Test
    public void boundCardIsListed() {
        BindCardPresenter bind = new BindCardPresenter();
        bind.attachView(bindView, null);
        bind.bindCard(MEMBER, CARD, PHONE);
        assertEquals("[bound]", calls.toString());
        // The desk keeps the last SMS code sent to each phone, so a non-null code shows that
        // binding sent one.
        String code = desk.lastSmsCode(PHONE);
        assertNotNull(code);

        final List<BankCardItem> posted = new ArrayList<>();
        EventHandler handler = new EventHandler() {
            @Override
            public void dispatch(Event event) {
                if (event instanceof CardListEvent) {
                    posted.addAll(((CardListEvent) event).cards);
                }
            }
        };
        // The handler is registered only around the confirmation, so it collects only the
        // CardListEvent posted by that call. It is removed again because the bus is the shared
        // instance from getInstance.
        EventBus.getInstance().register(handler);
        CardPasswordPresenter confirm = new CardPasswordPresenter();
        confirm.attachView(otpView, null);
        confirm.setPassword(MEMBER, CARD, code);
        EventBus.getInstance().unregister(handler);
        assertEquals("", gotoSetPassword);
        // Exactly one card is posted, and it is the card just bound.
        assertEquals(1, posted.size());
        assertEquals(CARD, posted.get(0).cardNo);

        QueryCardListPresenter list = new QueryCardListPresenter();
        list.attachView(listView, null);
        list.queryCardList(MEMBER);
        assertEquals(1, listed.size());
        assertEquals(CARD, listed.get(0).cardNo);
    }

    @Test
    public void wrongSmsCodeBindsNothing() {
        BindCardPresenter bind = new BindCardPresenter();
        bind.attachView(bindView, null);
        bind.bindCard(MEMBER, CARD, PHONE);
        // Picks a code that is certain to differ from the real one: 000000, unless that is the
        // real code, in which case 111111.
        String wrong = desk.lastSmsCode(PHONE).equals("000000") ? "111111" : "000000";

        CardPasswordPresenter confirm = new CardPasswordPresenter();
        confirm.attachView(otpView, null);
        confirm.setPassword(MEMBER, CARD, wrong);
        // A wrong code never reaches gotoSetPassWord. The later list query still succeeds, but
        // with an empty card list.
        assertNull(gotoSetPassword);

        QueryCardListPresenter list = new QueryCardListPresenter();
        list.attachView(listView, null);
        list.queryCardList(MEMBER);
        assertTrue(listed.isEmpty());
    }

    @Test
    public void invalidCardNumberIsRefused() {
        BindCardPresenter bind = new BindCardPresenter();
        bind.attachView(bindView, null);
        bind.bindCard(MEMBER, "12345", "13900003333");
        // A card number this short fails with code 400 and its message, and no SMS code is
        // recorded for that phone.
        assertEquals("[bindError 400 卡号或手机号有误]", calls.toString());
        assertNull(desk.lastSmsCode("13900003333"));
    }
}
