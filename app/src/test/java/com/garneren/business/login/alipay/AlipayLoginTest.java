/*
 * Covers the Alipay login started from LoginActivity, and the unbind path of the LoginProvider
 * reached through the router, against the shared StandIn server. setUp moves RxJava io work onto
 * the trampoline and logs the user out, so each test starts signed out. The first test binds a new
 * Alipay identity to a phone on FastBindAccountActivity, logs out, and taps Alipay again to be
 * signed in directly. It then calls the provider's login to unbind. The second test shows the
 * provider refusing to unbind an account that is bound to nothing.
 */
package com.garneren.business.login.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.garneren.business.login.R;
import com.garneren.business.login.activity.FastBindAccountActivity;
import com.garneren.business.login.activity.LoginActivity;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.router.Router;
import com.garneren.lib.userbase.base.data.user.ThirdLoginUser;
import com.garneren.lib.userbase.user.login.LoginCallbacks;
import com.garneren.lib.userbase.user.login.LoginProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.StandIn;
import server.StandInServer;

/**
 * The Alipay login from the login screen: the server signs the auth request, the Alipay SDK
 * stand-in grants it, an account bound to no phone is bound on the fast-bind screen, and then
 * signs in straight away; unbinding through the provider.
 */
@RunWith(RobolectricTestRunner.class)
public class AlipayLoginTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.server();
    }

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Logging out first keeps a session left by an earlier test from carrying into this one.
        AppProxy.getInstance().getUserService().logout(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a fresh login screen and taps the Alipay entry. The idle lets the signed request, the
     * SDK grant and the server check all finish before the caller looks at what was started or
     * whether the screen finished.
     */
    private static LoginActivity tapAlipay() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.login_tv_alipay).performClick();
        idle();
        return activity;
    }

    @Test
    public void theAlipayAccountIsBoundOnTheFastBindScreenThenSignsInAndUnbinds() {
        Intent started = shadowOf(tapAlipay()).getNextStartedActivity();
        assertEquals(FastBindAccountActivity.class.getName(), started.getComponent().getClassName());
        // The third-party user reaches the bind screen as the Bind_Third_Info serializable extra.
        // Its token is null because the identity is not bound yet, and its openid is kept to query
        // the binding later.
        ThirdLoginUser unbound = (ThirdLoginUser) started.getSerializableExtra("Bind_Third_Info");
        assertNull(unbound.getToken());

        FastBindAccountActivity bind = Robolectric.buildActivity(FastBindAccountActivity.class, started).setup().get();
        ((EditText) bind.findViewById(R.id.user_et_user_phone_num)).setText("13500006666");
        // The bind code is issued and read back under SMS_BIND_MOBILE, and the protocol checkbox
        // is ticked before the bind button is clicked.
        bind.findViewById(R.id.user_tv_get_verify_code).performClick();
        idle();
        ((EditText) bind.findViewById(R.id.user_et_code)).setText(server.user.lastSmsCode("13500006666", "SMS_BIND_MOBILE"));
        bind.findViewById(R.id.login_cb_protocol).performClick();
        bind.findViewById(R.id.user_btn_bind).performClick();
        idle();
        // Bindings are looked up by the type key "3" and the Alipay openid; the phone stored there
        // shows that the bind request succeeded.
        assertEquals("13500006666", server.user.boundMobileOf("3", unbound.openid));
        // Logging out here makes the second tap run the full Alipay login, so its success shows
        // that the new binding leads straight to a session.
        AppProxy.getInstance().getUserService().logout(RuntimeEnvironment.getApplication());

        LoginActivity again = tapAlipay();
        // A bound identity skips the bind screen: the login screen finishes, and the user service
        // reports the bound mobile.
        assertTrue(again.isFinishing());
        assertEquals("13500006666", AppProxy.getInstance().getUserService().getMobile());

        final List<String> answers = new ArrayList<>();
        // Called while signed in with a bound identity, the provider's login unbinds it. The
        // callback records either "unbound" or code:message, so the exact outcome is compared as
        // one string.
        LoginProvider provider = Router.getService("/login_alipay/main/act");
        provider.login(again, null, new LoginCallbacks.SimpleCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                answers.add(errorCode + ":" + errorMsg);
            }

            @Override
            public void onSuccess() {
                answers.add("unbound");
            }
        });
        idle();
        assertEquals("[unbound]", answers.toString());
        // Once unbinding succeeds, the server maps the openid to no phone.
        assertNull(server.user.boundMobileOf("3", unbound.openid));
    }

    @Test
    public void unbindingWhileBoundToNothingIsRefused() {
        // This phone was never bound to Alipay, so the provider reports code 1003 and its message
        // through onError, and onSuccess never runs.
        StandIn.signIn("13500005555");
        LoginProvider provider = Router.getService("/login_alipay/main/act");
        final List<String> answers = new ArrayList<>();

        provider.login(RuntimeEnvironment.getApplication(), null, new LoginCallbacks.SimpleCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                answers.add(errorCode + ":" + errorMsg);
            }

            @Override
            public void onSuccess() {
                answers.add("unbound");
            }
        });
        idle();

        assertEquals("[1003:未绑定该账号]", answers.toString());
    }
}
