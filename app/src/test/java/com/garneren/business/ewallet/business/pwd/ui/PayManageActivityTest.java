/*
 * Walks three screens in order with Robolectric. A click on the logout row of PayManageActivity
 * must start WalletLogoutEnableActivity, and its logout button must start WalletLogoutOtpActivity.
 * Each started intent is taken from the shadow of the screen that sent it and used to build the
 * next screen, so any extras pass along as the app set them. The last screen is checked for the
 * member's masked phone, the countdown text and a disabled next button.
 */
package com.garneren.business.ewallet.business.pwd.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.WalletTestSetup;
import com.garneren.business.ewallet.business.logout.ui.WalletLogoutEnableActivity;
import com.garneren.business.ewallet.business.logout.ui.otp.WalletLogoutOtpActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Logging out of the wallet from the pay settings: the logout page, then the SMS check page for
 * the member's phone with the resend countdown running.
 */
@RunWith(RobolectricTestRunner.class)
public class PayManageActivityTest {

    private static final String MEMBER = "13800009999";

    @Before
    public void setUp() throws Exception {
        WalletTestSetup.start(MEMBER);
    }

    @After
    public void tearDown() {
        WalletTestSetup.stop();
    }

    @Test
    public void logoutLeadsToTheSmsCheck() {
        PayManageActivity settings = Robolectric.buildActivity(PayManageActivity.class).setup().get();
        settings.findViewById(R.id.ewallet_pay_manage_logout_rl).performClick();
        // getNextStartedActivity returns the intent the click produced, or null if the click
        // started nothing, in which case getComponent fails.
        Intent logout = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(WalletLogoutEnableActivity.class.getName(), logout.getComponent().getClassName());

        WalletLogoutEnableActivity enable = Robolectric.buildActivity(WalletLogoutEnableActivity.class, logout).setup().get();
        enable.findViewById(R.id.ewallet_logout_btn).performClick();
        Intent otp = Shadows.shadowOf(enable).getNextStartedActivity();
        assertEquals(WalletLogoutOtpActivity.class.getName(), otp.getComponent().getClassName());

        WalletLogoutOtpActivity check = Robolectric.buildActivity(WalletLogoutOtpActivity.class, otp).setup().get();
        String prompt = ((TextView) check.findViewById(R.id.ewallet_phone_num_verify_name)).getText().toString();
        // The prompt shows MEMBER with its middle four digits replaced by asterisks.
        assertEquals(true, prompt.contains("138****9999"));
        // The resend countdown already reads 60 seconds once setup has run, before any time
        // passes.
        assertEquals("60秒后重试", ((TextView) check.findViewById(R.id.ewallet_phone_num_verify_count)).getText().toString());
        // the next button waits for a 6-digit code
        assertEquals(false, check.findViewById(R.id.ewallet_phone_num_verify_next).isEnabled());
    }
}
