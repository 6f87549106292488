/*
 * Pays merchant orders through PayManager and the pay dialog. A plain host activity calls pay, and
 * the started intent is built into PayMainActivity. The test then clicks commit and types the pay
 * password on the dialog's keypad grid. The result page is awaited by idling the looper and
 * sleeping in real time, because the payment answer arrives off the main thread. Amounts and
 * balances are in hundredths, so the opening balance of 10000 is 100.00. The cases cover success,
 * a wrong password, closing the dialog, and an order larger than the balance.
 */
package com.garneren.business.ewallet.business.pay.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.WalletTestSetup;
import com.garneren.business.ewallet.business.pay.model.response.OrderDetailBean;
import com.garneren.business.ewallet.business.pay.ui.PayResultFailedActivity;
import com.garneren.business.ewallet.business.pay.ui.PayResultSuccessActivity;
import com.garneren.business.ewallet.callback.PayCallback;
import com.garneren.business.ewallet.openapi.PayManager;
import com.garneren.lib.keyboard.EwalletPayView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;
import server.WalletDesk;

/**
 * Paying a merchant order from the outside (PayManager) through the pay dialog: the main page
 * shows the order, the balance is chosen, the pay password is typed on the dialog's keypad.
 */
@RunWith(RobolectricTestRunner.class)
public class PayMainActivityTest {

    private static final String MEMBER = "13800006666";

    private WalletDesk desk;
    /**
     * Holds the code last passed to PayCallback.onError; 99 means no callback has come yet.
     */
    private int resultCode = 99;

    @Before
    public void setUp() throws Exception {
        desk = WalletTestSetup.start(MEMBER);
        // answers come back through the main looper, the status poll waits on a real timer
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> AndroidSchedulers.from(Looper.getMainLooper()));
        desk.openAccount(MEMBER, "赵六", "110101199003074514", 10000, "123456");
    }

    @After
    public void tearDown() {
        WalletTestSetup.stop();
    }

    /**
     * The order must already be placed on the desk. Idling after setup lets the dialog receive its
     * order answer before the test reads it.
     */
    private PayMainActivity openDialog(String orderNo) {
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
        return dialog;
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static void typePassword(PayMainActivity dialog, String password) {
        EwalletPayView payView = dialog.findViewById(R.id.payView);
        GridView keys = findGrid(payView);
        for (char digit : password.toCharArray()) {
            // The keypad grid lays out digits 1 to 9 at positions 0 to 8 and the digit 0 at
            // position 10. For example, '1' maps to 0, '6' to 5 and '0' to 10.
            int position = digit == '0' ? 10 : digit - '1';
            // Each key is clicked with the view its own adapter builds for that position, as a tap
            // would be.
            keys.performItemClick(keys.getAdapter().getView(position, null, keys), position, position);
        }
    }

    /**
     * Depth-first search for the first GridView inside the given view, returning null if there is
     * none.
     */
    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = findGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Polls up to 100 times, idling the looper and then sleeping 50 ms, which is about 5 s of real
     * time. It returns the first started intent, or null if none appears. getNextStartedActivity
     * consumes the intent it returns.
     */
    private static Intent waitForStart(Activity activity) throws InterruptedException {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        for (int i = 0; i < 100; i++) {
            idle();
            Intent next = shadow.getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void paysAnOrderWithTheBalanceAndThePayPassword() throws Exception {
        desk.placeOrder("P-1", "城市书店", "图书", 3000);
        PayMainActivity dialog = openDialog("P-1");

        // An order of 3000 hundredths is shown as 30.00 once the currency sign and spaces are
        // stripped.
        assertEquals("30.00", ((TextView) dialog.findViewById(R.id.ewallet_pay_main_dialog_pay_money_num)).getText().toString().replace("¥", "").trim());
        dialog.findViewById(R.id.ewallet_pay_main_dialog_commit_btn).performClick();
        // The balance of 10000 covers the order of 3000, so commit keeps BALANCE as the pay type.
        assertEquals("BALANCE", dialog.getPayType());
        typePassword(dialog, "123456");

        Intent result = waitForStart(dialog);
        assertNotNull(result);
        assertEquals(PayResultSuccessActivity.class.getName(), result.getComponent().getClassName());
        OrderDetailBean bean = (OrderDetailBean) result.getSerializableExtra("queryOrderResp");
        assertEquals("SUCCESS", bean.status);
        // 10000 minus 3000 leaves 7000, and the callback receives 0.
        assertEquals(7000, desk.balance(MEMBER));
        assertEquals(0, resultCode);
    }

    @Test
    public void aWrongPasswordLeadsToTheFailurePageAndKeepsTheBalance() throws Exception {
        desk.placeOrder("P-2", "城市书店", "图书", 3000);
        PayMainActivity dialog = openDialog("P-2");
        dialog.findViewById(R.id.ewallet_pay_main_dialog_commit_btn).performClick();
        typePassword(dialog, "654321");

        Intent result = waitForStart(dialog);
        assertNotNull(result);
        assertEquals(PayResultFailedActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("支付密码错误", ((OrderDetailBean) result.getSerializableExtra("queryOrderResp")).statusDesc);
        // After the wrong password, the balance stays at 10000.
        assertEquals(10000, desk.balance(MEMBER));
    }

    @Test
    public void closingTheDialogReportsACancel() {
        desk.placeOrder("P-3", "城市书店", "图书", 3000);
        PayMainActivity dialog = openDialog("P-3");
        dialog.onBackPressed();
        // Back reports -2 to the callback and finishes the dialog.
        assertEquals(-2, resultCode);
        assertEquals(true, dialog.isFinishing());
    }

    @Test
    public void aTooSmallBalanceCannotBeChosen() {
        desk.placeOrder("P-4", "城市书店", "电脑", 20000);
        PayMainActivity dialog = openDialog("P-4");
        // The order of 20000 exceeds the balance of 10000, so the balance is not chosen and no
        // result page starts.
        dialog.findViewById(R.id.ewallet_pay_main_dialog_commit_btn).performClick();
        // the first enabled type (WeChat) is selected instead of the balance
        assertEquals("WECHAT", dialog.getPayType());
        assertNull(Shadows.shadowOf(dialog).getNextStartedActivity());
    }
}
