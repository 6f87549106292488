package com.garneren.business.login.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garneren.business.login.R;
import com.garneren.business.login.activity.LoginActivity;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.router.Router;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.StandIn;
import server.StandInServer;

/**
 * The Alipay login from the login screen: the server signs the auth request, the Alipay SDK
 * stand-in (no Alipay client here) answers that the user did not authorize, and the screen says
 * so and stays open.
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
        AppProxy.getInstance().getUserService().logout(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theAlipayButtonComesBackFromTheAuthAsCancelled() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        int requests = server.getRequestCount();

        activity.findViewById(R.id.login_tv_alipay).performClick();
        idle();

        assertEquals(requests + 1, server.getRequestCount());
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(AppProxy.getInstance().getUserService().isLogin());
    }

    @Test
    public void unbindingWhileBoundToNothingIsRefused() {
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
