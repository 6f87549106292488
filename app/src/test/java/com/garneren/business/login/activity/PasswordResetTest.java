/*
 * Drives the forgotten-password flow through Robolectric activities against the server from
 * StandIn.server(), which every test in the class shares. Before each test, RxJava io work moves
 * onto the trampoline scheduler, so requests finish synchronously. Each test then idles the main
 * looper so that posted results and UI updates land before its assertions. Helpers register a
 * phone through SMS login, open the two reset screens with the extras they read, and type input.
 * The tests check the hand-off between screens, the password the server stores, the refusals made
 * on the device, and the success screen's countdown.
 */
package com.garneren.business.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.garneren.business.login.R;
import com.garneren.lib.userbase.user.net.UserRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.StandIn;
import server.StandInServer;

/**
 * Forgotten password: the SMS code proves the phone on the first screen, the new password is set
 * on the second, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

    /**
     * Created once per class in startServer. Tests read issued SMS codes and stored passwords from
     * it, and its state persists across tests, so each test uses a phone number of its own.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.server();
    }

    @Before
    public void setUp() {
        // With io replaced by the trampoline, subscribeOn(io) work runs on the calling thread, so
        // a request has finished when subscribe() returns; tearDown's reset undoes this for later
        // classes.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /**
     * Runs every task already queued on the paused main looper; anything delivered on the main
     * thread becomes visible only after this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers the phone the way the app does: its first SMS login. */
    private static void register(String phone) {
        // The code is requested first so that lastSmsCode has a value for the login call. Both
        // subscriptions discard their results, so a failed registration surfaces only later, as a
        // failed code or password check.
        UserRequest.sendSmsCode(phone, "SMS_LOGIN").subscribe();
        idle();
        UserRequest.login(phone, server.user.lastSmsCode(phone, "SMS_LOGIN")).subscribe();
        idle();
    }

    private static ForgetPWDActivity openForget(String phone) {
        // ForgetPWDActivity takes the phone from the PHONE_NUMBER extra, and the first test checks
        // that it is shown grouped 3-4-4.
        Intent intent = new Intent().putExtra("PHONE_NUMBER", phone);
        return Robolectric.buildActivity(ForgetPWDActivity.class, intent).setup().get();
    }

    /** Types the code one digit at a time, as a user does. */
    private static void typeCode(ForgetPWDActivity activity, String code) {
        // Appending one character at a time, with an idle after each, lets text watchers react to
        // every keystroke. This matters because the screen moves on once the code is typed, with
        // no click on its next button.
        EditText codeEdit = activity.findViewById(R.id.user_et_code);
        for (char c : code.toCharArray()) {
            codeEdit.append(String.valueOf(c));
            idle();
        }
    }

    private static ResetPWDActivity openReset(Intent intent) {
        return Robolectric.buildActivity(ResetPWDActivity.class, intent).setup().get();
    }

    /**
     * Sets both fields with setText and, unlike typeCode, does not idle, so anything the screen
     * posts to the looper in reaction has not run yet.
     */
    private static void typePasswords(ResetPWDActivity activity, String pwd, String confirm) {
        ((EditText) activity.findViewById(R.id.user_et_pwd)).setText(pwd);
        ((EditText) activity.findViewById(R.id.user_et_confirm_pwd)).setText(confirm);
    }

    @Test
    public void theSmsCodeLetsTheUserSetANewPassword() {
        register("13900001111");
        ForgetPWDActivity forget = openForget("13900001111");
        assertEquals("139 0000 1111", ((TextView) forget.findViewById(R.id.user_tv_phone)).getText().toString());

        // The code is requested under the SMS_UPDATE_PSD type, which is separate from the
        // SMS_LOGIN code that register used.
        forget.findViewById(R.id.user_tv_get_code).performClick();
        idle();
        String code = server.user.lastSmsCode("13900001111", "SMS_UPDATE_PSD");
        assertNotNull(code);
        typeCode(forget, code);

        // Typing the complete code alone verifies it and starts ResetPWDActivity, carrying the
        // phone and a VALIDATE_CODE extra.
        Intent next = shadowOf(forget).getNextStartedActivity();
        assertEquals(ResetPWDActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900001111", next.getStringExtra("PHONE_NUMBER"));
        assertNotNull(next.getStringExtra("VALIDATE_CODE"));

        // The started intent is reused unchanged, so the second screen gets exactly the extras the
        // first one sent.
        ResetPWDActivity reset = openReset(next);
        typePasswords(reset, "abcd1234", "abcd1234");
        reset.findViewById(R.id.user_btn_commit).performClick();
        idle();

        // Reading the server's stored password proves the commit request reached it, not only that
        // the UI moved on.
        assertEquals("abcd1234", server.user.passwordOf("13900001111"));
        assertTrue(reset.isFinishing());
        assertEquals(ResetPWDSuccessActivity.class.getName(),
                shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        // The reset event closes the first screen too.
        assertTrue(forget.isFinishing());
    }

    @Test
    public void aWrongCodeKeepsTheUserOnTheFirstScreen() {
        register("13900002222");
        ForgetPWDActivity forget = openForget("13900002222");
        forget.findViewById(R.id.user_tv_get_code).performClick();
        idle();
        String code = server.user.lastSmsCode("13900002222", "SMS_UPDATE_PSD");
        // Picks a six-digit code that cannot match the issued one: if the server issued 000000,
        // the test types 111111, otherwise 000000.
        typeCode(forget, code.equals("000000") ? "111111" : "000000");

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // After a wrong code, no screen is started, the activity stays open and the next button
        // stays enabled, so the user can try again.
        assertNull(shadowOf(forget).getNextStartedActivity());
        assertFalse(forget.isFinishing());
        assertTrue(forget.findViewById(R.id.user_btn_next).isEnabled());
    }

    @Test
    public void passwordsThatDifferOrAreTooWeakAreRefusedBeforeAnyRequest() {
        // The reset screen is opened directly with a dummy VALIDATE_CODE. The server never sees
        // that value, because no request may leave this test.
        Intent intent = new Intent().putExtra("PHONE_NUMBER", "13900003333").putExtra("VALIDATE_CODE", "x");
        ResetPWDActivity reset = openReset(intent);
        // Baseline count of API calls; the final comparison shows that every refusal below
        // happened on the device.
        int requests = server.getApiRequestCount();

        // A confirmation of a different length leaves commit disabled. A mismatch of the same
        // length is refused on click with a toast, and the first field is cleared.
        typePasswords(reset, "abcd1234", "abcd12345");
        assertFalse(reset.findViewById(R.id.user_btn_commit).isEnabled());
        typePasswords(reset, "abcd1234", "abcd1235");
        reset.findViewById(R.id.user_btn_commit).performClick();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) reset.findViewById(R.id.user_et_pwd)).getText().toString());

        // An all-digit password of the same length as the accepted abcd1234 is still refused, with
        // the format toast.
        typePasswords(reset, "12345678", "12345678");
        reset.findViewById(R.id.user_btn_commit).performClick();
        assertEquals("密码格式错误", ShadowToast.getTextOfLatestToast());

        // A space is no password character: the filter drops it.
        ((EditText) reset.findViewById(R.id.user_et_pwd)).setText("abc 1234");
        // Setting text that contains a space leaves the field empty: the filter rejects the whole
        // replacement, not just the space.
        assertEquals("", ((EditText) reset.findViewById(R.id.user_et_pwd)).getText().toString());
        assertEquals(requests, server.getApiRequestCount());
        assertFalse(reset.isFinishing());
    }

    @Test
    public void theSuccessScreenClosesItselfAfterThreeSeconds() {
        // The success screen needs no extras; its done button counts down from three seconds.
        ResetPWDSuccessActivity done = Robolectric.buildActivity(ResetPWDSuccessActivity.class).setup().get();
        // After one simulated second, the label shows 2s and the screen is still open; two more
        // seconds reach zero and the screen finishes itself.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("完成 (2s)", ((TextView) done.findViewById(R.id.user_btn_done)).getText().toString());
        assertFalse(done.isFinishing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(done.isFinishing());
    }
}
