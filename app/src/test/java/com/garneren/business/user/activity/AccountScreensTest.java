/*
 * Runs the bound-phone change screen and the account cancellation screen, opened from
 * SettingsActivity rows, against the server from StandIn.server(). It checks the server's records,
 * the app's user service, the local User table and the EventBus tags posted. Screens are reached
 * the way a user would reach them: tap a settings row, take the intent it started, build that
 * activity through its lifecycle, type into fields, tap buttons, then idle the main looper so
 * posted results land. setUp makes RxJava's IO scheduler run work synchronously and registers this
 * test on the default EventBus, and tearDown undoes both.
 */
package com.garneren.business.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.garneren.business.mine.activity.SettingsActivity;
import com.garneren.business.user.R;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.event.BaseEvent;
import com.garneren.lib.userbase.base.data.user.User;
import com.garneren.lib.userbase.base.data.user.UserAdapter;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.StandIn;
import server.StandInServer;

/**
 * The account screens the settings rows open: the bound phone's change (ChangePhoneActivity) and
 * the account's cancellation (AccountCancelActivity), against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private static StandInServer server;
    /**
     * Tags of every BaseEvent delivered while this test is registered. The assertions pass this
     * list as their message, so a failure shows what was posted.
     */
    private final List<String> events = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.server();
    }

    @Before
    public void setUp() {
        // The trampoline runs each IO-scheduled request on the calling thread, so a click's
        // request has finished before the following idle() drains the main looper.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering here stops this instance's list from collecting events posted by later
        // tests.
        EventBus.getDefault().unregister(this);
        RxJavaPlugins.reset();
    }

    @Subscribe
    public void onEvent(BaseEvent event) {
        events.add(event.getTag());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the settings row and opens the screen it starts. */
    private static <T extends Activity> T openFromSettings(SettingsActivity settings, int row, Class<T> screen) {
        settings.findViewById(row).performClick();
        // peek leaves the intent queued, so a later getNextStartedActivityForResult on the same
        // settings screen can still read it.
        Intent intent = shadowOf(settings).peekNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** The user's row of the `User` table under the phone. */
    private static User row(String mobile) {
        // querySingle yields null when no row has the phone, which is how the tests check that an
        // old number's row is gone.
        return SQLite.select().from(User.class).where(UserAdapter.mobileNoProperty.eq(mobile)).querySingle();
    }

    private static SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Opens the change screen from the security row, enters the new phone and requests its code.
     * The send button's state and the server's last code then show whether the request went out.
     */
    private static ChangePhoneActivity changePhoneTo(String phone) {
        ChangePhoneActivity activity = openFromSettings(settings(),
                com.garneren.business.mine.R.id.mine_tv_setting_security, ChangePhoneActivity.class);
        type(activity, R.id.user_et_new_phone, phone);
        activity.findViewById(R.id.user_tv_send_sms).performClick();
        idle();
        return activity;
    }

    @Test
    public void thePhoneChangesToTheNewOneProvenByItsCode() {
        StandIn.signIn("15900001111");
        ChangePhoneActivity activity = changePhoneTo("15900002222");
        // The send button stays disabled once a code has been sent.
        assertFalse(activity.findViewById(R.id.user_tv_send_sms).isEnabled());

        // Reads the code the server issued for this phone under the SMS_REBIND_MOBILE purpose, as
        // the user would read it from the message.
        type(activity, R.id.user_et_sms_code, server.user.lastSmsCode("15900002222", "SMS_REBIND_MOBILE"));
        activity.findViewById(R.id.user_btn_change_phone_commit).performClick();
        idle();

        assertTrue(server.user.isSignedIn("15900002222"));
        assertFalse(server.user.isRegistered("15900001111"));
        assertEquals("15900002222", AppProxy.getInstance().getUserService().getMobile());
        // The local User row moves with the number: the old phone's row is gone and a row exists
        // under the new phone.
        assertEquals(null, row("15900001111"));
        assertEquals("15900002222", row("15900002222").mobileNo);
        assertTrue(activity.isFinishing());
        assertTrue(events.toString(), events.contains("user_change_phone_num_succeed"));
    }

    @Test
    public void aPhoneOfAnotherAccountGetsNoCodeAndAWrongCodeChangesNothing() {
        StandIn.signIn("15900003333");
        // The later sign-in is the current account (checked below), so 15900003333 belongs to
        // another account and must get no code.
        StandIn.signIn("15900004444");
        ChangePhoneActivity activity = changePhoneTo("15900003333");
        assertEquals(null, server.user.lastSmsCode("15900003333", "SMS_REBIND_MOBILE"));

        type(activity, R.id.user_et_new_phone, "15900005555");
        activity.findViewById(R.id.user_tv_send_sms).performClick();
        idle();
        // Types a code that always differs from the one issued: 111111 when the server issued
        // 000000, and 000000 otherwise.
        type(activity, R.id.user_et_sms_code, "000000".equals(server.user.lastSmsCode("15900005555",
                "SMS_REBIND_MOBILE")) ? "111111" : "000000");
        activity.findViewById(R.id.user_btn_change_phone_commit).performClick();
        idle();

        // The failed change leaves both the app and the server on the current phone.
        assertEquals("15900004444", AppProxy.getInstance().getUserService().getMobile());
        assertTrue(server.user.isSignedIn("15900004444"));
        assertTrue(events.toString(), events.contains("user_change_phone_num_failed"));
        activity.finish();
    }

    @Test
    public void aTurnOfTheScreenCancelsNeitherThePhoneChangeNorTheAccountClosing() {
        StandIn.signIn("15900007777");
        SettingsActivity settings = settings();
        settings.findViewById(com.garneren.business.mine.R.id.mine_tv_setting_security).performClick();
        // recreate() destroys and rebuilds the screen as a configuration change does, and neither
        // screen may report that as the user cancelling. getNextStartedActivity consumes each
        // intent, so the second row's intent is the next one read.
        Robolectric.buildActivity(ChangePhoneActivity.class, shadowOf(settings).getNextStartedActivity()).setup().recreate();
        settings.findViewById(com.garneren.business.mine.R.id.mine_tv_setting_unregister).performClick();
        Robolectric.buildActivity(AccountCancelActivity.class, shadowOf(settings).getNextStartedActivity()).setup().recreate();
        idle();
        assertFalse(events.toString(), events.contains("user_change_phone_num_canceld"));
        assertFalse(events.toString(), events.contains("user_cancel_account_canceld"));
    }

    @Test
    public void theAccountClosesWithTheCodeAndTheAppIsSignedOut() {
        StandIn.signIn("15900006666");
        SettingsActivity settings = settings();
        AccountCancelActivity activity = openFromSettings(settings,
                com.garneren.business.mine.R.id.mine_tv_setting_unregister, AccountCancelActivity.class);
        activity.findViewById(R.id.user_tv_send_sms).performClick();
        idle();
        type(activity, R.id.user_et_sms_code, server.user.lastSmsCode("15900006666", "SMS_CANCEL_ACCOUNT"));

        // Commit first asks for confirmation, and pressing the dialog's positive button sends the
        // cancellation.
        activity.findViewById(R.id.user_btn_account_cancel_commit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(server.user.isRegistered("15900006666"));
        assertFalse(AppProxy.getInstance().getUserService().isLogin());
        assertTrue(events.toString(), events.contains("user_cancel_account_succeed"));
        // Besides the cancellation tag, a login-status event is posted, matching the signed-out
        // user service checked above.
        assertTrue(events.toString(), events.contains("user_login_status"));
        // Settings started the cancel screen for a result. Handing back the cancel screen's result
        // code must make settings finish too.
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        shadowOf(settings).receiveResult(started.intent, shadowOf(activity).getResultCode(), null);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void anOpenWalletHoldsTheCancellationBack() {
        StandIn.signIn("15900007777");
        // An open wallet account for the same phone makes the cancel screen show the wallet notice
        // and disable both commit and send-code, so no code can be requested.
        server.wallet.openAccount("15900007777", "王五", null, 0, null);
        AccountCancelActivity activity = openFromSettings(settings(),
                com.garneren.business.mine.R.id.mine_tv_setting_unregister, AccountCancelActivity.class);

        assertEquals(activity.getString(R.string.user_account_cancel_wallet_open),
                ((TextView) activity.findViewById(R.id.user_tv_account_cancel_notice)).getText().toString());
        assertFalse(activity.findViewById(R.id.user_btn_account_cancel_commit).isEnabled());
        assertFalse(activity.findViewById(R.id.user_tv_send_sms).isEnabled());
    }
}
