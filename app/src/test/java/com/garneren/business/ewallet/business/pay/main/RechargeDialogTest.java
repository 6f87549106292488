/*
 * Opens the pay dialog through the recharge router instead of PayManager. gotoRecharge starts an
 * intent from a plain activity, and that intent is built into PayMainActivity. The test then
 * checks that the dialog stays open and shows the 5000-hundredth amount as 50.00. It also checks
 * that the dialog offers exactly WECHAT and ALIPAY, in that order, and not the balance.
 */
package com.garneren.business.ewallet.business.pay.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.WalletTestSetup;
import com.garneren.business.ewallet.business.EwalletRouter;
import com.garneren.business.ewallet.business.pay.model.response.PayTypeBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay dialog opened for a recharge: the pay context has no merchant order, shows the amount
 * to recharge and offers the outside channels but not the balance itself.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeDialogTest {

    private static final String MEMBER = "13800004444";

    @Before
    public void setUp() throws Exception {
        // WalletTestSetup.start returns the desk, and the member's account is opened on it
        // directly before the recharge.
        WalletTestSetup.start(MEMBER).openAccount(MEMBER, "钱七", "110101199003074514", 1000, "123456");
        // the answer comes back through the main looper, after the dialog's pages are laid out
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> AndroidSchedulers.from(Looper.getMainLooper()));
    }

    @After
    public void tearDown() {
        WalletTestSetup.stop();
    }

    @Test
    public void rechargeDialogShowsTheAmountAndTheOutsideChannels() {
        Activity recharge = Robolectric.buildActivity(Activity.class).setup().get();
        // The user argument is the member with a U prefix, and 5000 is the recharge amount in
        // hundredths.
        EwalletRouter.RechargeRouter.gotoRecharge(recharge, MEMBER, "U" + MEMBER, 5000);
        Intent started = Shadows.shadowOf(recharge).getNextStartedActivity();

        PayMainActivity dialog = Robolectric.buildActivity(PayMainActivity.class, started).setup().get();
        // Idling lets the dialog receive its answer before the amount and the pay types are read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isFinishing());
        assertEquals("50.00", ((TextView) dialog.findViewById(R.id.ewallet_pay_main_dialog_pay_money_num))
                .getText().toString().replace("¥", "").trim());
        // The pay types are collected in pay-context order, so the string comparison checks their
        // order as well as their set.
        List<String> types = new ArrayList<>();
        for (PayTypeBean type : dialog.getPayContext().payTypes) {
            types.add(type.payType);
        }
        assertEquals("[WECHAT, ALIPAY]", types.toString());
    }
}
