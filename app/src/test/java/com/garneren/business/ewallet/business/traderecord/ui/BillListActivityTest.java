/*
 * Pays two orders from the balance through PayOrderKt.confirmPayment, opens the bill list through
 * EwalletRouter from a plain host activity, and reads the first two rows of its RecyclerView. The
 * intent the router starts is taken from the host's shadow and used to build BillListActivity, so
 * the member passed to toBillList reaches the screen. The main looper is run until idle before
 * layout, so the list's load has delivered its rows.
 */
package com.garneren.business.ewallet.business.traderecord.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.WalletTestSetup;
import com.garneren.business.ewallet.business.EwalletRouter;
import com.garneren.business.ewallet.business.pay.order.PayOrderKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import server.WalletDesk;

/**
 * The bill list screen shows the member's bills from the server, newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class BillListActivityTest {

    private static final String MEMBER = "13800004444";

    private WalletDesk desk;

    @Before
    public void setUp() throws Exception {
        desk = WalletTestSetup.start(MEMBER);
        desk.openAccount(MEMBER, "周九", "110101199003074514", 10000, "123456");
    }

    @After
    public void tearDown() {
        WalletTestSetup.stop();
    }

    @Test
    public void showsTheMembersBills() {
        desk.placeOrder("W-1", "书店", "图书", 3000);
        // blockingGet waits for the payment to finish, so the bill exists before the screen loads.
        PayOrderKt.confirmPayment("W-1", MEMBER, "BALANCE", "123456").blockingGet();
        desk.placeOrder("W-2", "药店", "药品", 1250);
        PayOrderKt.confirmPayment("W-2", MEMBER, "BALANCE", "123456").blockingGet();

        android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        EwalletRouter.BillNavigator.toBillList(home, MEMBER);
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        BillListActivity activity = Robolectric.buildActivity(BillListActivity.class, started).setup().get();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.ewallet_pay_base_recyclerView);
        // Measuring and laying out at 1080 by 1920 makes RecyclerView bind its visible rows;
        // without layout, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // W-2 was paid last, so it is row 0, and its 1250 shows as -12.50.
        assertEquals("药品", ((TextView) first.itemView.findViewById(R.id.ewallet_pay_bill_record_tv_type)).getText().toString());
        assertEquals("-12.50", ((TextView) first.itemView.findViewById(R.id.ewallet_pay_bill_record_tv_money)).getText().toString());
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        assertEquals("图书", ((TextView) second.itemView.findViewById(R.id.ewallet_pay_bill_record_tv_type)).getText().toString());
    }
}
