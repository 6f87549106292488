/*
 * Drives phone and SMS-code login on LoginActivity against the server from StandIn.server():
 * requestCode types a phone, taps get-code and reads the code the server last issued for that
 * phone and the SMS_LOGIN purpose. Before each test, setUp builds a fresh activity, puts io work
 * on the trampoline and registers this class on the default EventBus, so the tags of posted
 * BaseEvents collect in events. After a login the tests check the account facade, the session in
 * UserManager and the User row found by mobile number; after logout they check the facade and that
 * row again. Wrong codes, leaving the screen, recreating it and input rejected before any request
 * are covered as well.
 */
package com.garneren.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.garneren.business.login.activity.LoginActivity;
import com.garneren.business.user.UserManager;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.StandIn;
import server.StandInServer;

/**
 * Phone + SMS-code login on the login screen against the server stand-in, and what a login and a
 * logout leave in the account facade and the `User` table.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsCodeLoginTest {

    private static StandInServer server;
    /**
     * Tags of every BaseEvent received while this object is registered, in the order they were
     * posted.
     */
    private final List<String> events = new ArrayList<>();
    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.server();
    }

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Registered before the activity is built, so events posted during setup are caught too;
        // tearDown unregisters it so events from later tests do not reach this finished test
        // object.
        EventBus.getDefault().register(this);
        // setup() drives the activity through create, start and resume; the controller is kept so
        // tests can destroy or recreate the activity.
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        RxJavaPlugins.reset();
    }

    @Subscribe
    public void onEvent(BaseEvent event) {
        events.add(event.getTag());
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Each click drains the main looper, so a request and the handling of its result finish
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String requestCode(String phone) {
        type(R.id.user_et_user_phone_num, phone);
        click(R.id.user_tv_get_verify_code);
        // The code is read from the server's record and asserted present, so a failed code request
        // stops the test here.
        String code = server.user.lastSmsCode(phone, "SMS_LOGIN");
        assertNotNull(code);
        return code;
    }

    @Test
    public void loginWithTheSmsCodeSignsInAndLogoutSignsOut() {
        String code = requestCode("13800001111");
        type(R.id.user_et_code, code);
        click(R.id.user_btn_login);

        assertTrue(activity.isFinishing());
        assertTrue(AppProxy.getInstance().getUserService().isLogin());
        assertEquals("13800001111", AppProxy.getInstance().getUserService().getMobile());
        assertFalse(AppProxy.getInstance().getUserService().getToken().isEmpty());
        assertTrue(UserManager.getInstance().isSessionValid());
        assertTrue(events.contains("user_login_succeed"));
        // The User row stored for the mobile number carries the same token the facade reports.
        assertEquals(AppProxy.getInstance().getUserService().getToken(), userRow("13800001111").token);

        UserManager.getInstance().logout();

        assertFalse(AppProxy.getInstance().getUserService().isLogin());
        assertEquals("", AppProxy.getInstance().getUserService().getToken());
        // Logout clears the token to an empty string rather than null, and deletes the row.
        assertNull(userRow("13800001111"));
    }

    private static User userRow(String mobileNo) {
        // querySingle returns null when no row matches, which the logout assertion relies on.
        return SQLite.select().from(User.class).where(UserAdapter.mobileNoProperty.eq(mobileNo)).querySingle();
    }

    @Test
    public void aWrongCodeIsRefusedAndLeavingCancelsTheLogin() {
        String code = requestCode("13800002222");
        // Picks a six-digit code that cannot match the issued one: 111111 if the server issued
        // 000000, otherwise 000000.
        type(R.id.user_et_code, code.equals("000000") ? "111111" : "000000");
        click(R.id.user_btn_login);

        assertFalse(activity.isFinishing());
        assertFalse(AppProxy.getInstance().getUserService().isLogin());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // Leaving the screen without a successful login posts the cancel tag and never the success
        // tag.
        controller.pause().stop().destroy();
        assertTrue(events.contains("user_login_cancle"));
        assertFalse(events.contains("user_login_succeed"));
    }

    @Test
    public void aTurnOfTheScreenKeepsTheLoginGoing() {
        String code = requestCode("13800004444");
        // recreate() replaces the activity instance, so the field is updated; the code requested
        // before still works, and recreating posts no cancel event.
        activity = controller.recreate().get();
        assertFalse(events.contains("user_login_cancle"));

        type(R.id.user_et_code, code);
        click(R.id.user_btn_login);
        assertEquals("13800004444", AppProxy.getInstance().getUserService().getMobile());
        assertTrue(events.contains("user_login_succeed"));
    }

    @Test
    public void aBadPhoneOrCodeIsCaughtBeforeAnyRequest() {
        // Counted first, so the test can show that neither check below sends an API request.
        int requests = server.getApiRequestCount();
        // Seven digits are refused as a phone number, and the five-digit code 12345 below is
        // refused as a code, each with its own toast.
        type(R.id.user_et_user_phone_num, "1380000");
        click(R.id.user_tv_get_verify_code);
        assertEquals(activity.getString(R.string.user_error_phone), ShadowToast.getTextOfLatestToast());

        type(R.id.user_et_user_phone_num, "13800003333");
        type(R.id.user_et_code, "12345");
        click(R.id.user_btn_login);
        assertEquals(activity.getString(R.string.user_verify_code_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(requests, server.getApiRequestCount());
    }
}
