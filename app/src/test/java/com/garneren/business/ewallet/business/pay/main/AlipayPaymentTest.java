/*
 * Pays an order with Alipay through the pay dialog. PayManager.pay is called from a plain host
 * activity, and the intent it starts is built into PayMainActivity. Alipay is then chosen from the
 * full list of pay types and the commit button is clicked. The static flag PayTask.paidForTests
 * decides whether the Alipay step reports paid, and tearDown resets it so the flag cannot leak
 * into other tests. The PayCallback stores its code in resultCode, where 99 means no callback has
 * come yet.
 */
package com.garneren.business.ewallet.business.pay.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.WalletTestSetup;
import com.garneren.business.ewallet.business.pay.model.response.PayTypeBean;
import com.garneren.business.ewallet.callback.PayCallback;
import com.garneren.business.ewallet.openapi.PayManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;
import server.WalletDesk;

/**
 * Paying an order with Alipay from the pay dialog: a paid Alipay result makes the dialog check the
 * order and report the payment; a payment left in Alipay only tells the user.
 */
@RunWith(RobolectricTestRunner.class)
public class AlipayPaymentTest {

    private static final String MEMBER = "13800003333";

    private WalletDesk desk;
    private int resultCode = 99;

    @Before
    public void setUp() throws Exception {
        desk = WalletTestSetup.start(MEMBER);
        // Main-thread Rx work is posted to the paused main looper, so answers reach the dialog
        // only when a test idles or advances that looper.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> AndroidSchedulers.from(Looper.getMainLooper()));
        desk.openAccount(MEMBER, "吴十", "110101199003074514", 0, "123456");
    }

    @After
    public void tearDown() {
        PayTask.paidForTests = false;
        WalletTestSetup.stop();
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The order must already be placed on the desk under this number.
     */
    private PayMainActivity payWithAlipay(String orderNo) {
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        PayManager.getInstance().pay(web, "M-001", "token", orderNo, new PayCallback() {
            @Override
            public void onError(int code, String msg) {
                resultCode = code;
            }
        });
        Intent started = Shadows.shadowOf(web).getNextStartedActivity();
        PayMainActivity dialog = Robolectric.buildActivity(PayMainActivity.class, started).setup().get();
        idle();

        chooseAlipay(dialog);
        // the order is placed with Alipay at once; the dialog hears back through the main looper
        dialog.findViewById(R.id.ewallet_pay_main_dialog_commit_btn).performClick();
        assertEquals("ALIPAY", dialog.getPayType());
        return dialog;
    }

    /** Chooses Alipay among all the ways to pay of the dialog, which shows its pay context. */
    public static void chooseAlipay(PayMainActivity dialog) {
        RecyclerView chosen = dialog.findViewById(R.id.ewallet_payType_rv);
        // Clicking the first shown type opens the full list. The index of ALIPAY in the pay
        // context is then found and that row of the full list is clicked, so the context must
        // contain ALIPAY.
        layout(chosen).findViewHolderForAdapterPosition(0).itemView.performClick();
        List<PayTypeBean> types = dialog.getPayContext().payTypes;
        int alipay = 0;
        while (!"ALIPAY".equals(types.get(alipay).payType)) {
            alipay++;
        }
        RecyclerView all = dialog.findViewById(R.id.ewallet_payType_more_rv);
        layout(all).findViewHolderForAdapterPosition(alipay).itemView.performClick();
        idle();
    }

    private static RecyclerView layout(RecyclerView list) {
        // Lays the list out on a 1080 by 1920 area so that findViewHolderForAdapterPosition finds
        // holders for its rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void aPaidAlipayResultIsCheckedAndReported() throws InterruptedException {
        desk.placeOrder("A-1", "城市书店", "图书", 3000);
        PayTask.paidForTests = true;

        PayMainActivity dialog = payWithAlipay("A-1");
        // Alipay tells the merchant's server
        desk.markPaid("A-1");
        // the status query answers off the main thread; the result shows about 2 s after it began
        for (int i = 0; i < 200 && resultCode == 99; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }

        // A code of 0 reports success, and the dialog closes.
        assertEquals(0, resultCode);
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void anAlipayPaymentLeftUnpaidOnlyTellsTheUser() {
        desk.placeOrder("A-2", "城市书店", "图书", 3000);

        PayMainActivity dialog = payWithAlipay("A-2");
        // Lets the queued Alipay answer run through one second of looper time before the checks.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("用户中途取消", ShadowToast.getTextOfLatestToast());
        assertEquals(99, resultCode);
        assertFalse(dialog.isFinishing());
        assertNull(Shadows.shadowOf(dialog).getNextStartedActivity());
    }
}
