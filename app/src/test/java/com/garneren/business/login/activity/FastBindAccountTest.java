/*
 * Walks FastBindAccountActivity through binding a phone to a third-party account that has none
 * yet, against the server from StandIn.server(). alipayLogin runs AlipayRequests.loginWithAuthCode
 * for an openid and returns the ThirdLoginUser it reports. open starts the screen with that user
 * under the Bind_Third_Info extra. bind types a phone, requests an SMS code for the
 * SMS_BIND_MOBILE purpose, enters the issued code or one sure to be wrong, clicks the agreement
 * box and taps bind. setUp logs out so every test starts signed out, and each step drains the main
 * looper while io work runs on the trampoline. Success, a wrong code and an account already bound
 * to another phone are checked both on the screen and in the server's binding records.
 */
package com.garneren.business.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.garneren.business.login.R;
import com.garneren.business.login.alipay.AlipayRequests;
import com.garneren.business.login.alipay.auth.callback.ThirdLoginResultCallback;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.userbase.base.data.user.ThirdLoginUser;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.StandIn;
import server.StandInServer;

/**
 * Binding an Alipay account that is bound to no phone yet (FastBindAccountActivity) against the
 * server stand-in: the SMS-proven phone is bound and signed in, and the next Alipay login of that
 * account signs in straight away.
 */
@RunWith(RobolectricTestRunner.class)
public class FastBindAccountTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.server();
    }

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Starts signed out, so isLogin after binding shows that the bind itself signed the user
        // in.
        AppProxy.getInstance().getUserService().logout(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the Alipay login answers for an account bound to no phone. */
    private static ThirdLoginUser alipayLogin(String openid) {
        // A one-element array lets the anonymous callback hand the user out; it stays null if
        // onLoginSuccess never runs.
        final ThirdLoginUser[] user = new ThirdLoginUser[1];
        // The auth code is built from the openid, so each account sends its own.
        new AlipayRequests().loginWithAuthCode(openid, "auth-" + openid, new ThirdLoginResultCallback() {
            @Override
            public void onFailed(String errorCode, String errorMessage) {
                // Any login failure aborts the test with the message the callback received.
                throw new AssertionError(errorMessage);
            }

            @Override
            public void onLoginSuccess(ThirdLoginUser thirdLoginUser) {
                user[0] = thirdLoginUser;
            }
        });
        idle();
        return user[0];
    }

    private static FastBindAccountActivity open(ThirdLoginUser user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FastBindAccountActivity.class)
                .putExtra("Bind_Third_Info", user);
        FastBindAccountActivity activity = Robolectric.buildActivity(FastBindAccountActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void bind(FastBindAccountActivity activity, String phone, boolean rightCode) {
        ((EditText) activity.findViewById(R.id.user_et_user_phone_num)).setText(phone);
        idle();
        activity.findViewById(R.id.user_tv_get_verify_code).performClick();
        idle();
        String issued = server.user.lastSmsCode(phone, "SMS_BIND_MOBILE");
        ((EditText) activity.findViewById(R.id.user_et_code)).setText(
                rightCode ? issued : "000000".equals(issued) ? "111111" : "000000");
        // performClick on the agreement checkbox toggles it, so this assumes the box starts
        // unticked on a freshly opened screen.
        activity.findViewById(R.id.login_cb_protocol).performClick();
        activity.findViewById(R.id.user_btn_bind).performClick();
        idle();
    }

    @Test
    public void theSmsProvenPhoneIsBoundAndSignedIn() {
        ThirdLoginUser unbound = alipayLogin("2088000000000001");
        // An account bound to no phone gets no token from the login; the nickname is set so the
        // welcome line can be checked.
        assertNull(unbound.getToken());
        unbound.nickName = "阿里";
        FastBindAccountActivity activity = open(unbound);
        assertEquals("Hi,阿里", ((TextView) activity.findViewById(R.id.user_tv_welcome)).getText().toString());

        bind(activity, "13500001111", true);
        assertEquals(activity.getString(R.string.pasc_user_bind_phone_success), ShadowToast.getTextOfLatestToast());
        // Advances the main looper by three seconds, so anything the screen posted with a delay up
        // to then has run before finishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(activity.isFinishing());
        // Result code 1, with RESULT_PARAM_BIND_SUCCESS set to true, is what the screen hands back
        // to its caller.
        assertEquals(1, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent()
                .getBooleanExtra(FastBindAccountActivity.RESULT_PARAM_BIND_SUCCESS, false));
        assertTrue(AppProxy.getInstance().getUserService().isLogin());
        assertEquals("13500001111", AppProxy.getInstance().getUserService().getMobile());
        // The server's binding record for the openid now holds the phone, and a new login of the
        // same account returns it as the mobile number.
        assertEquals("13500001111", server.user.boundMobileOf("3", "2088000000000001"));
        assertEquals("13500001111", alipayLogin("2088000000000001").getMobileNo());
    }

    @Test
    public void aWrongCodeBindsNothingAndTheUserMayRetry() {
        FastBindAccountActivity activity = open(alipayLogin("2088000000000002"));

        bind(activity, "13500002222", false);

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The bind button is enabled again, so the user can retry.
        assertTrue(activity.findViewById(R.id.user_btn_bind).isEnabled());
        assertNull(server.user.boundMobileOf("3", "2088000000000002"));
        assertFalse(AppProxy.getInstance().getUserService().isLogin());
    }

    @Test
    public void anAccountBoundToAnotherPhoneIsNotBoundAgain() {
        ThirdLoginUser user = alipayLogin("2088000000000003");
        // The first bind succeeds and is given three seconds to finish; the same user object,
        // which still carries no phone, is then opened again.
        bind(open(user), "13500003333", true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        FastBindAccountActivity again = open(user);
        bind(again, "13500004444", true);

        assertEquals("该账号已绑定其他手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        // The binding made with the first phone is left in place.
        assertEquals("13500003333", server.user.boundMobileOf("3", "2088000000000003"));
    }
}
