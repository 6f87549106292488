/*
 * Opens the wallet home screen for a member whose account holds 12345 hundredths and checks the
 * formatted balance. It then clicks the first list row and the settings icon and checks which page
 * each one starts.
 */
package com.garneren.business.ewallet.business.home.ui;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.WalletTestSetup;
import com.garneren.business.ewallet.business.account.ui.RechargeActivity;
import com.garneren.business.ewallet.business.pwd.ui.PayManageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import server.WalletDesk;

/**
 * Opening the wallet shows the member's balance; its rows and icons lead to the wallet's pages.
 */
@RunWith(RobolectricTestRunner.class)
public class EwalletHomeActivityTest {

    private static final String MEMBER = "13800007777";

    private WalletDesk desk;

    @Before
    public void setUp() throws Exception {
        desk = WalletTestSetup.start(MEMBER);
        // The fourth argument is the balance in hundredths, so 12345 is shown as ¥ 123.45.
        desk.openAccount(MEMBER, "钱七", "110101199003074514", 12345, "123456");
    }

    @After
    public void tearDown() {
        WalletTestSetup.stop();
    }

    @Test
    public void showsTheBalance() {
        EwalletHomeActivity home = Robolectric.buildActivity(EwalletHomeActivity.class).setup().get();
        // Runs the queued main-looper work before the balance text is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("¥ 123.45", ((TextView) home.findViewById(R.id.ewallet_balance_money_tv)).getText().toString());
    }

    @Test
    public void rowsAndSettingsOpenTheirPages() {
        EwalletHomeActivity home = Robolectric.buildActivity(EwalletHomeActivity.class).setup().get();
        ListView rows = home.findViewById(R.id.ewallet_item_listView);
        // performItemClick with a null view at position 0 fires the list's item listener as a tap
        // on the first row would.
        rows.performItemClick(null, 0, 0);
        assertEquals(RechargeActivity.class.getName(),
                Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.ewallet_home_setting_img).performClick();
        // getNextStartedActivity removes the intent it returns, so this second call yields the
        // settings page rather than the recharge page again.
        assertEquals(PayManageActivity.class.getName(),
                Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
