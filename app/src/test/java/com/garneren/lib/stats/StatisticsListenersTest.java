package com.garneren.lib.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.garneren.lib.statistics.StatisticsManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.service.UMGlobalContext;

import com.pingan.smt.SmtApplication;

import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import server.StandIn;
import server.StandInServer;

/**
 * The statistics listeners the app adds at start, reached through StatisticsManager as the pages
 * call it: Umeng's agent keeps an event in its store, and a TalkingData event without a map (as
 * MainActivity sends its tab events) reaches the skyeye collector of the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsListenersTest {

    /** The key of the skyeye uploads, shared by the SDK and the collector stand-in. */
    private static final String SKYEYE_KEY_PROPERTY = "skyeye.xorKey";

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.server();
        System.setProperty(SKYEYE_KEY_PROPERTY, "skyeye-test-key");
    }

    @AfterClass
    public static void clearSettings() {
        System.clearProperty(SKYEYE_KEY_PROPERTY);
        System.clearProperty(SmtApplication.HOST_PROPERTY);
    }

    /** Lets the SDKs' threads run, moving the clock on by 100 ms a step, for at most 20 s of it. */
    private static void waitFor(String what, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(what, done.call());
    }

    /**
     * Whether Umeng's event store (its database ua.db, with its journal) holds the text. Umeng
     * keeps the context of its first start, which in a test run may be an earlier test's.
     */
    private static boolean umengStoreHolds(String text) throws Exception {
        for (Context context : new Context[]{RuntimeEnvironment.getApplication(), UMGlobalContext.getAppContext()}) {
            File databases = context == null ? null : new File(context.getDataDir(), "databases");
            for (String name : new String[]{"ua.db", "ua.db-wal", "ua.db-journal"}) {
                File file = new File(databases, name);
                if (file.isFile() && new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The app's databases close with the test. */
    @After
    public void tearDown() {
        FlowManager.destroy();
    }

    @Test
    public void anEventReachesUmengsAgent() throws Exception {
        // Umeng follows the pages itself (page mode AUTO): a page that is left ends its session
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        StatisticsManager.getInstance().onEvent("umeng_test_event", "label");
        page.pause().stop();
        // Umeng follows the pages of the Application it started with; in a test run that may be an
        // earlier test's, so its store is written now as it is when the app ends
        MobclickAgent.onKillProcess(page.get());
        waitFor("kept by Umeng", () -> umengStoreHolds("umeng_test_event"));
    }

    @Test
    public void aTalkingDataEventWithoutAMapReachesTheSkyeyeCollector() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        Activity page = Robolectric.buildActivity(Activity.class).create().get();
        int received = server.skyEye.events("td_tab").size();

        StatisticsManager.getInstance().onEvent("td_tab", "首页", "app", null);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        StatisticsManager.getInstance().onPause(page);
        // (each Application a test starts adds its listeners to the one StatisticsManager, so an
        // event may arrive more than once here)
        waitFor("collected", () -> server.skyEye.events("td_tab").size() > received);

        Map<String, Object> event = server.skyEye.events("td_tab").get(received);
        assertEquals("首页", event.get("label"));
    }
}
