/*
 * Exercises the logout and password-reset rows of SettingsActivity against the shared StandIn
 * server. Each test moves RxJava io work to the trampoline and registers on the default EventBus,
 * recording each BaseEvent as tag:status so logout's broadcast can be checked. tearDown
 * unregisters, resets RxJava and clears any SettingManager config a test set. Logout is checked on
 * the server, in the user service, in the event list and by the screen finishing. Whether the
 * reset row shows depends on being signed in and on the setting config.
 */
package com.garneren.business.mine.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.garneren.business.login.activity.ForgetPWDActivity;
import com.garneren.business.mine.R;
import com.garneren.business.mine.activity.SettingsActivity;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
 * The settings screen: logout ends the session on the server and in the app; the password reset
 * row follows SettingManager.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsLogoutTest {

    private static StandInServer server;
    /**
     * An instance field, so each test, which JUnit runs on a new instance, starts with an empty
     * list.
     */
    private final List<String> events = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.server();
    }

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        RxJavaPlugins.reset();
        SettingManager.getInstance().setSettingConfig(null);
    }

    @Subscribe
    public void onEvent(BaseEvent event) {
        // Each event is flattened to tag:status, so one contains check matches both parts.
        events.add(event.getTag() + ":" + event.getParams().get("status"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void logoutEndsTheSessionOnTheServerAndInTheApp() {
        StandIn.signIn("13600001111");
        // Confirms the server holds a session before logout, so its absence afterwards comes from
        // the logout request.
        assertTrue(server.user.isSignedIn("13600001111"));
        SettingsActivity activity = open();

        activity.findViewById(R.id.mine_btn_logout).performClick();
        idle();

        assertFalse(AppProxy.getInstance().getUserService().isLogin());
        assertFalse(server.user.isSignedIn("13600001111"));
        assertTrue(events.contains("user_login_status:user_login_status_out_value"));
        // After logging out, the screen finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signedOutThereIsNothingToResetOrLogOutOf() {
        // An explicit logout ensures no session from another test remains, since all tests share
        // the user service.
        AppProxy.getInstance().getUserService().logout(RuntimeEnvironment.getApplication());
        SettingsActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.mine_btn_logout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mine_tv_setting_pwd_reset).getVisibility());
    }

    @Test
    public void thePasswordResetRowOpensTheResetForTheUsersPhoneUnlessSwitchedOff() {
        StandIn.signIn("13600002222");
        open().findViewById(R.id.mine_tv_setting_pwd_reset).performClick();
        idle();
        // The reset row starts ForgetPWDActivity with the signed-in phone as PHONE_NUMBER, the
        // same extra PasswordResetTest passes.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ForgetPWDActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("13600002222", intent.getStringExtra("PHONE_NUMBER"));

        // A fresh SettingConfig switches the reset row off, whereas with no config (the null that
        // tearDown sets) the row shows for a signed-in user.
        SettingManager.getInstance().setSettingConfig(new MineConfig.SettingConfig());
        assertEquals(View.GONE, open().findViewById(R.id.mine_tv_setting_pwd_reset).getVisibility());
    }
}
