/*
 * Fills WalletDesk with 25 balance payments and one unpaid order, then checks the two paging
 * styles of BillListPresenter and its error for an unknown member. setUp pays each order through
 * PayPresenter, whose view throws if a payment reports a result, so a failed payment stops setup.
 * The TradeRecordView records each billList call as one page, with its hasMore flag, in the
 * parallel lists pages and more, and records any tradeError in error. Cursor paging takes the
 * pageCursor of the last item of the previous page, while index paging takes a page number.
 */
package com.garneren.business.ewallet.business.traderecord.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garneren.business.ewallet.WalletTestSetup;
import com.garneren.business.ewallet.business.bankcard.service.response.SendMsgResponse;
import com.garneren.business.ewallet.business.pay.model.response.OrderDetailBean;
import com.garneren.business.ewallet.business.pay.model.response.WechatPayInfo;
import com.garneren.business.ewallet.business.pay.presenter.PayPresenter;
import com.garneren.business.ewallet.business.pay.view.BankCardPayView;
import com.garneren.business.ewallet.business.traderecord.model.response.BillItem;
import com.garneren.business.ewallet.business.traderecord.view.TradeRecordView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.WalletDesk;

/**
 * Bills: orders paid from the balance are the member's bills; bill_list pages through them newest
 * first by the last item's cursor, billListForSaltCity by page index.
 */
@RunWith(RobolectricTestRunner.class)
public class BillListPresenterTest {

    private static final String MEMBER = "13800007777";
    private static final String PASSWORD = "135790";

    private WalletDesk desk;
    /**
     * pages.get(i) and more.get(i) come from the same billList call.
     */
    private final List<List<BillItem>> pages = new ArrayList<>();
    private final List<Boolean> more = new ArrayList<>();
    private String error;
    private BankCardPayView payView;

    private final TradeRecordView view = new TradeRecordView() {
        @Override
        public void billList(List<BillItem> billItems, boolean hasMore) {
            pages.add(billItems);
            more.add(hasMore);
        }

        @Override
        public void billDetail(OrderDetailBean bean) {
        }

        @Override
        public void tradeError(String code, String message) {
            error = code + " " + message;
        }
    };

    @Before
    public void setUp() throws Exception {
        desk = WalletTestSetup.start(MEMBER);
        desk.openAccount(MEMBER, "赵六", "110101199003074514", 100000, PASSWORD);
        PayPresenter pay = new PayPresenter();
        // the presenter holds its view weakly
        payView = new BankCardPayView() {
            @Override
            public void showQueryError(String code, String message) {
            }

            @Override
            public void showBankCard(SendMsgResponse response) {
            }

            @Override
            public void showPayContext(String payOrderId, WechatPayInfo wechatPayInfo) {
            }

            @Override
            public void showPayResult(String desc, String status, String channel) {
                // A payment is expected to finish without this callback; if it comes, the
                // AssertionError fails setUp and shows status and channel.
                throw new AssertionError(status + " " + channel);
            }

            @Override
            public void showLoading(String tip) {
            }

            @Override
            public void dismissLoading() {
            }
        };
        pay.attachView(payView, null);
        // Orders M-1 to M-25 cost 101 to 125, so the last one paid, M-25, costs 125.
        for (int i = 1; i <= 25; i++) {
            desk.placeOrder("M-" + i, "便利店", "商品" + i, 100 + i);
            pay.payOrder("M-" + i, MEMBER, "BALANCE", PASSWORD);
        }
        // Placed but never paid, so it must not count as a bill; the page sizes of 20 and 5 show
        // that it is left out.
        desk.placeOrder("M-unpaid", "便利店", "未付", 999);
    }

    @After
    public void tearDown() {
        WalletTestSetup.stop();
    }

    @Test
    public void billsArePagedByCursor() {
        BillListPresenter presenter = new BillListPresenter();
        presenter.attachView(view, null);
        // A null cursor asks for the newest page of 20.
        presenter.loadBillList(MEMBER, "ALL", null, null, 20, null, null, null);
        assertEquals(1, pages.size());
        List<BillItem> first = pages.get(0);
        assertEquals(20, first.size());
        assertTrue(more.get(0));
        // M-25 was paid last, so it comes first, and its 125 shows as a spend of -1.25.
        assertEquals("商品25", first.get(0).typeName);
        assertEquals("-1.25", first.get(0).getMoney());
        // Only the first item of a day carries the date header; the second item, paid in the same
        // setup, does not.
        assertTrue(first.get(0).showDate);
        assertFalse(first.get(1).showDate);

        // The first page runs from M-25 down to M-6, so the cursor of item 19 (M-6) fetches M-5
        // down to M-1.
        presenter.loadBillList(MEMBER, "ALL", null, first.get(19).pageCursor, 20, null, null, null);
        List<BillItem> second = pages.get(1);
        assertEquals(5, second.size());
        // 25 bills fill one page of 20 and one of 5, so the second page reports no more.
        assertFalse(more.get(1));
        assertEquals("商品5", second.get(0).typeName);
        assertEquals("商品1", second.get(4).typeName);
        assertEquals(null, error);
    }

    @Test
    public void saltCityBillsArePagedByIndex() {
        BillListPresenter presenter = new BillListPresenter();
        presenter.attachView(view, null);
        // Page index 1 of size 20 yields bills 21 to 25, M-5 down to M-1, so pages are counted
        // from 0.
        presenter.loadSaltCityBillList(MEMBER, "ALL", null, 1, 20, null, null, null);
        assertEquals(5, pages.get(0).size());
        assertEquals("商品1", pages.get(0).get(4).typeName);
        // All 25 bills are payments, so the RECHARGE filter gives an empty page rather than an
        // error.
        presenter.loadSaltCityBillList(MEMBER, "RECHARGE", null, 0, 20, null, null, null);
        assertTrue(pages.get(1).isEmpty());
    }

    @Test
    public void unknownMemberIsAnError() {
        BillListPresenter presenter = new BillListPresenter();
        presenter.attachView(view, null);
        presenter.loadBillList("13000000000", "ALL", null, null, 20, null, null, null);
        // On error no page is delivered, only tradeError with the not-opened code.
        assertTrue(pages.isEmpty());
        assertEquals("-30001 钱包账户未开通", error);
    }
}
