/*
 * Builds MainActivity under Robolectric so the app's push start-up runs, then watches the results:
 * device bindings, acks and unread counts in the shared server, and the activity starts and
 * broadcasts the shadow application records. setUp registers a receiver for
 * DefaultBadger.ACTION_BADGE_COUNT_UPDATE so the badge code finds a launcher to broadcast to, and
 * badge() reads the count from the newest such broadcast. The push work runs on real threads, so
 * each test polls with StandIn.waitFor and measures the badge against the count seen at start.
 */
package com.garneren.business.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.garneren.business.push.activity.MessageCenterDetailActivity;
import com.garneren.business.push.shortcutbadger.DefaultBadger;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.event.BaseEvent;
import com.garneren.lib.userbase.user.util.UserEvents;
import com.pingan.smt.ui.activity.MainActivity;
import com.pingan.smt.ui.activity.SplashActivity;

import org.greenrobot.eventbus.EventBus;
import com.pingan.smt.SmtApplication;

import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.StandIn;
import server.StandInServer;

/**
 * Push as the app starts it: the signed-in user's device is bound on the push server stand-in,
 * a message sent to the user's alias arrives over the push link, opens the messages of its type
 * and is counted on the icon badge, which a launcher gets as the badge broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class PushDeliveryTest {

    private static StandInServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.server();
    }

    /** The apps of later tests start without the server unless they ask for it. */
    @AfterClass
    public static void clearHost() {
        System.clearProperty(SmtApplication.HOST_PROPERTY);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // a launcher that shows badges
        ComponentName launcher = new ComponentName("com.example.launcher", "com.example.launcher.BadgeReceiver");
        // Adds the receiver only if it is missing, because setUp runs before every test.
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(launcher);
        // Matching the badge action is what makes the app treat this receiver as a launcher that
        // shows badges.
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(launcher,
                new IntentFilter(DefaultBadger.ACTION_BADGE_COUNT_UPDATE));
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        // Closes the DBFlow database so the next test sets it up again from the start.
        FlowManager.destroy();
    }

    /** The count of the newest badge broadcast, -1 without one. */
    private int badge() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Walks from the end so the newest badge broadcast wins.
        for (int i = sent.size() - 1; i >= 0; i--) {
            Intent intent = sent.get(i);
            if (DefaultBadger.ACTION_BADGE_COUNT_UPDATE.equals(intent.getAction())) {
                // Each badge broadcast must name this package and SplashActivity as the icon's
                // activity, or the test fails here.
                assertEquals(app.getPackageName(), intent.getStringExtra(DefaultBadger.EXTRA_BADGE_PACKAGE_NAME));
                assertEquals(SplashActivity.class.getName(), intent.getStringExtra(DefaultBadger.EXTRA_BADGE_CLASS_NAME));
                return intent.getIntExtra(DefaultBadger.EXTRA_BADGE_COUNT, -1);
            }
        }
        return -1;
    }

    @Test
    public void aMessageToTheSignedInUserOpensItsTypeAndCountsOnTheBadge() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for the start-up badge so the baseline is a real count rather than -1.
        StandIn.waitFor("badge at start", () -> badge() >= 0);
        int before = badge();

        // signed in as on the login page (its calls run in place)
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        StandIn.signIn("13500005555");
        // Reset right after sign-in, so push and badge work run on their usual threads.
        RxJavaPlugins.reset();
        UserEvents.postLoginSucceed();
        String userId = AppProxy.getInstance().getUserService().getUserId();
        // The user's alias must have exactly one connected device before a message is sent to it.
        StandIn.waitFor("device bound to the user", () -> server.push.connected(userId) == 1);
        // The same binding is also counted once under the app's version name.
        assertEquals(1, server.push.connected(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName));

        // The returned id is what the ack check below looks for.
        String id = server.push.sendToAlias(userId, "PUSH_TEST", "推送测试", "办件已受理", "请留意短信", "");
        Intent[] shown = new Intent[1];
        // getNextStartedActivity consumes one start at a time, so other starts are skipped until
        // MessageCenterDetailActivity appears.
        StandIn.waitFor("message page opened", () -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && MessageCenterDetailActivity.class.getName().equals(next.getComponent().getClassName())) {
                shown[0] = next;
            }
            return shown[0] != null;
        });
        assertEquals("PUSH_TEST", shown[0].getStringExtra("messageType"));
        StandIn.waitFor("acked", () -> server.push.isAcked(id));
        // The arriving message raises the badge by exactly one.
        StandIn.waitFor("badge counts it", () -> badge() == before + 1);
        assertTrue(server.message.unreadCount("PUSH_TEST") == 1);
    }

    @Test
    public void theBadgeCarriesTheUnreadCountOfTheServer() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        StandIn.waitFor("badge at start", () -> badge() >= 0);
        int before = badge();
        // Two unread messages are placed on the server directly, without a push.
        server.message.push("BADGE_TEST", "角标测试", "一", "", "");
        server.message.push("BADGE_TEST", "角标测试", "二", "", "");

        // as the app asks for a new count
        EventBus.getDefault().post(new BaseEvent("message_refresh_num_tag"));
        // Runs what the event queued on the main thread before the badge is polled.
        shadowOf(Looper.getMainLooper()).idle();
        StandIn.waitFor("badge counts both", () -> badge() == before + 2);
    }
}
