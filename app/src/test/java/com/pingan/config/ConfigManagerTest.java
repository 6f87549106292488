/*
 * Starts its own StandInServer for the class, publishes its host through the SmtApplication host
 * property, and initialises ConfigManager before each test. load starts an asynchronous fetch and
 * polls for up to 20 seconds, idling Robolectric's main looper every 20 ms so callbacks queued
 * there run, until Outcome records empty, error or next. Each test switches test mode on or off
 * before fetching, then checks the stored config and version.
 */
package com.pingan.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pingan.config.callback.ResultCallback;
import com.pingan.config.callback.StringTransformer;
import com.pingan.smt.SmtApplication;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * Remote config against the server stand-in: a config fetched is stored and read back, a config
 * the app holds at the server's version comes back empty.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    /**
     * Target type the JSON config content is mapped to; only its title field is read.
     */
    static class Home {
        String title;
    }

    /** Collects the one outcome of a fetch. */
    static class Outcome extends ResultCallback<Home> {
        /**
         * Null until a callback fires; load polls on it to know the fetch has finished.
         */
        String what;
        Home result;
        String error;

        @Override
        public void onEmpty() {
            what = "empty";
        }

        @Override
        public void onError(String errorMsg) {
            what = "error";
            error = errorMsg;
        }

        @Override
        public void onNext(Home result) {
            what = "next";
            this.result = result;
        }
    }

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
        server.start();
        System.setProperty(SmtApplication.HOST_PROPERTY, server.host());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // Clears the host property so later test classes do not pick up this server's address.
        System.clearProperty(SmtApplication.HOST_PROPERTY);
        server.shutdown();
    }

    @Before
    public void initAsTheAppDoes() {
        // as MoreServiceManager does: version name, package, no password, test flag, host
        ConfigManager.getInstance().init(RuntimeEnvironment.getApplication(), "1.4.2", "com.pingan.smt",
                null, "1", server.host(), new StringTransformer() {
                    @Override
                    public String transform(String d) {
                        return null;
                    }
                });
    }

    private static Outcome load(String configId, String version) throws InterruptedException {
        Outcome outcome = new Outcome();
        ConfigManager.getInstance().loadConfig(configId, version, Home.class, outcome);
        long end = System.currentTimeMillis() + 20000;
        // Sleeping alone would not run results queued on the main looper; idle runs them on the
        // test thread.
        while (System.currentTimeMillis() < end && outcome.what == null) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome;
    }

    @Test
    public void aFetchedConfigIsStoredAndRead() throws Exception {
        ConfigManager.getInstance().setTestMode(true);
        server.config.putConfig("smt.home", "首页", "{\"title\":\"城市服务\"}");
        assertNull(ConfigManager.getInstance().getConfig("smt.home", Home.class));
        // Before any fetch no config is stored and the version reads as "0.0".
        assertEquals("0.0", ConfigManager.getInstance().getConfigVersion("smt.home"));

        Outcome outcome = load("smt.home", "0.0");

        assertEquals("next", outcome.what);
        assertEquals("城市服务", outcome.result.title);
        assertEquals("城市服务", ConfigManager.getInstance().getConfig("smt.home", Home.class).title);
        // After the fetch the stored version becomes the server's, "1" for the first put of this
        // id.
        assertEquals("1", ConfigManager.getInstance().getConfigVersion("smt.home"));
    }

    @Test
    public void theFormEndpointUpdatesAStoredConfigAndAnUpToDateOneIsEmpty() throws Exception {
        ConfigManager.getInstance().setTestMode(false);
        server.config.putConfig("smt.mine", "我的", "{\"title\":\"旧\"}");
        assertEquals("next", load("smt.mine", "0.0").what);
        String version = server.config.putConfig("smt.mine", "我的", "{\"title\":\"新\"}");

        // Asking with the stored older version brings the second put; both the stored version and
        // content move to it.
        assertEquals("新", load("smt.mine", ConfigManager.getInstance().getConfigVersion("smt.mine")).result.title);
        assertEquals(version, ConfigManager.getInstance().getConfigVersion("smt.mine"));
        assertEquals("新", ConfigManager.getInstance().getConfig("smt.mine", Home.class).title);

        // Asking with the version the app now holds gives onEmpty rather than onNext.
        assertEquals("empty", load("smt.mine", version).what);
    }
}
