/*
 * Drives PayStatusPresenter against the WalletDesk server started by WalletTestSetup and checks
 * which view callback ends a status query: for a paid order, for an order still unpaid when
 * polling stops, and for an unknown order id. Each test attaches the anonymous PayStatusView,
 * calls queryPayStatus and then blocks on the shared latch. Any of the three outcome callbacks
 * opens the latch, and the test then reads result or error. The fields the callbacks write are
 * volatile because the test thread reads them after waiting.
 */
package com.garneren.business.ewallet.business.pay.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garneren.business.ewallet.WalletTestSetup;
import com.garneren.business.ewallet.business.pay.model.response.OrderDetailBean;
import com.garneren.business.ewallet.business.pay.view.PayStatusView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.WalletDesk;

/**
 * Order status polling: api/queryOrderDtl is asked again each second while the order is unpaid,
 * within a 4 s budget; a paid order is shown, an order still unpaid when the budget ends is shown
 * as it stands (finishWhenNoResult), an unknown order is an error.
 */
@RunWith(RobolectricTestRunner.class)
public class PayStatusPresenterTest {

    private static final String MEMBER = "13800005555";

    private WalletDesk desk;
    /**
     * A count of one means the first outcome callback opens it; a later callback still overwrites
     * result or error but cannot delay await.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile OrderDetailBean result;
    private volatile String error;

    private final PayStatusView view = new PayStatusView() {
        @Override
        public void showPayResult(OrderDetailBean orderDetailBean) {
            result = orderDetailBean;
            done.countDown();
        }

        @Override
        public void showPayError(String code, String msg) {
            error = code + " " + msg;
            done.countDown();
        }

        @Override
        public void showPayRetry() {
            // A retry prompt also ends the wait; it is stored as error, so assertions on result
            // then fail instead of the test hanging.
            error = "retry";
            done.countDown();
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
        // Opens MEMBER's account with a zero balance and no pay password, since these tests only
        // query orders and never pay.
        desk.openAccount(MEMBER, "王五", "110101199003074514", 0, null);
    }

    @After
    public void tearDown() {
        WalletTestSetup.stop();
    }

    @Test
    public void orderPolledUntilPaid() throws Exception {
        desk.placeOrder("M-1", "城市书店", "图书", 2500);
        PayStatusPresenter presenter = new PayStatusPresenter();
        presenter.attachView(view, null);
        presenter.queryPayStatus("M-1", null, "WECHAT", "PAY", true, true);
        // the first answer is UNPAID; the channel reports the payment before the next poll
        desk.markPaid("M-1");
        // Six seconds covers the four-second polling budget with slack, so a missing callback
        // fails as a false await rather than a hang.
        assertTrue(done.await(6, TimeUnit.SECONDS));
        assertEquals("SUCCESS", result.status);
        // The amount comes back as placed, 2500, in the same unit placeOrder took.
        assertEquals(2500, result.amount);
    }

    @Test
    public void unpaidOrderShownWhenBudgetEnds() throws Exception {
        desk.placeOrder("M-2", "城市书店", "图书", 800);
        PayStatusPresenter presenter = new PayStatusPresenter();
        presenter.attachView(view, null);
        long start = System.currentTimeMillis();
        presenter.queryPayStatus("M-2", null, "ALIPAY", "PAY", true, true);
        assertTrue(done.await(8, TimeUnit.SECONDS));
        assertEquals("UNPAID", result.status);
        // At least 4000 ms must pass, which shows the presenter waited out the budget instead of
        // showing the first UNPAID answer.
        assertTrue(System.currentTimeMillis() - start >= 4000);
    }

    @Test
    public void unknownOrderIsAnError() throws Exception {
        PayStatusPresenter presenter = new PayStatusPresenter();
        presenter.attachView(view, null);
        presenter.queryPayStatus("NO-SUCH", null, "WECHAT", "PAY", true, true);
        assertTrue(done.await(4, TimeUnit.SECONDS));
        // showPayError joins code, a space and message, so a 400 code yields a string starting
        // with "400 ".
        assertTrue(error.startsWith("400 "));
    }
}
