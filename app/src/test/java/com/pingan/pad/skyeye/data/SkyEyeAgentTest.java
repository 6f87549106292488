package com.pingan.pad.skyeye.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.pingan.smt.SmtApplication;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import server.StandInServer;

/**
 * The statistics SDK as the app calls it (TCAgent): calls go through its content provider into
 * the session store, and a pause sends what was recorded to the collector stand-in, which clears
 * it from the store; a closed session goes once more and then leaves the store too.
 */
@RunWith(RobolectricTestRunner.class)
public class SkyEyeAgentTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
        server.start();
        System.setProperty(SmtApplication.HOST_PROPERTY, server.host());
        System.setProperty(XorCipher.KEY_PROPERTY, "skyeye-test-key");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        System.clearProperty(SmtApplication.HOST_PROPERTY);
        System.clearProperty(XorCipher.KEY_PROPERTY);
        server.shutdown();
    }

    /** Granted at install on a device: normal permissions. */
    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE);
    }

    /**
     * Lets the SDK's threads run, moving the clock on by 100 ms a step, for at most 20 s of it (and
     * 10 s of real time, for a slow machine).
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("condition not reached", done.call());
    }

    /** Moves the clock on, a second at a time, so the SDK's delayed messages come due. */
    private static void advance(int seconds) throws Exception {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(5);
        }
    }

    private static int storedEvents() {
        int count = 0;
        for (Entities.SessionRecord session : SessionRecordStore.getInstance().queryAllSessions()) {
            count += SessionRecordStore.getInstance().queryEvents(session.sessionId, new boolean[1]).size();
        }
        return count;
    }

    private static int storedSessions() {
        SessionRecordStore store = SessionRecordStore.getInstance();
        return store == null ? 0 : store.queryAllSessions().size();
    }

    @Test
    public void aRecordedEventIsStoredAndSubmittedOnPause() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        final int received = server.skyEye.events("home_open").size();

        TCAgent.onEvent(context, "home_open", "tab", Collections.<String, Object>singletonMap("from", "main"));
        waitFor(() -> SessionRecordStore.getInstance() != null && storedEvents() == 1);

        TCAgent.onPause(activity);
        waitFor(() -> server.skyEye.events("home_open").size() == received + 1 && storedEvents() == 0);

        Map<String, Object> event = server.skyEye.events("home_open").get(received);
        assertEquals("tab", event.get("label"));
        assertEquals("main", ((Map<?, ?>) event.get("params")).get("from"));
        List<Map<String, Object>> sessions = server.skyEye.sessions();
        // TD_APP_ID smt-app: the part after "-" is the app id
        assertEquals("app", sessions.get(sessions.size() - 1).get("ak"));
        // the session is still open, so it stays
        assertEquals(1, storedSessions());
    }

    @Test
    public void aClosedSessionIsSentOnceMoreAndCleared() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        TCAgent.onEvent(activity, "pay_done");
        waitFor(() -> SessionRecordStore.getInstance() != null && storedEvents() >= 1);
        TCAgent.onPause(activity);
        waitFor(() -> storedEvents() == 0);
        int uploads = server.skyEye.sessions().size();

        // 30 s in the background end the session; the next regular submit (120 s) sends its end
        advance(160);
        waitFor(() -> storedSessions() == 0);
        List<Map<String, Object>> sessions = server.skyEye.sessions();
        assertTrue(sessions.size() > uploads);
        List<?> pages = (List<?>) sessions.get(sessions.size() - 1).get("pages");
        assertEquals(3L, ((Map<?, ?>) pages.get(pages.size() - 1)).get("type"));
    }

    @Test
    public void aRefusedUploadKeepsTheRecordsForTheNextSubmit() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        TCAgent.onEvent(activity, "bill_paid", "water");
        waitFor(() -> SessionRecordStore.getInstance() != null && storedEvents() >= 1);
        final int received = server.skyEye.events("bill_paid").size();

        // the collector now reads the body with another key than the SDK sent it with
        System.setProperty(XorCipher.KEY_PROPERTY, "another-key");
        final int requests = server.getRequestCount();
        TCAgent.onPause(activity);
        try {
            waitFor(() -> server.getRequestCount() > requests);
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, storedEvents());
            assertEquals(received, server.skyEye.events("bill_paid").size());
        } finally {
            System.setProperty(XorCipher.KEY_PROPERTY, "skyeye-test-key");
        }

        // the next regular submit, 120 s after the failed one, sends them again
        advance(121);
        waitFor(() -> storedEvents() == 0);
        assertEquals(received + 1, server.skyEye.events("bill_paid").size());
    }
}
