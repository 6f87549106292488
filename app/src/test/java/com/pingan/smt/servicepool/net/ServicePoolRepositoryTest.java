/*
 * Runs ServicePoolRepository.requestServicePools against the StandInServer's service pool. It
 * checks what lands in the ServicePoolBean table and in the service_pool_version preference. setUp
 * moves io work onto the calling thread and resets the table and the version, and sync subscribes
 * with a TestObserver, drains the main looper and returns the single response. The tests change
 * the server's pool between syncs to check stored rows, removals, and the version reset when the
 * local rows disagree with the server's count.
 */
package com.pingan.smt.servicepool.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garneren.lib.base.util.PreferenceUtils;
import com.pingan.smt.servicepool.ServicePoolManager;
import com.pingan.smt.servicepool.net.data.ServicePoolBean;
import com.pingan.smt.servicepool.net.response.ServicePoolResponse;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.TreeMap;

import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.StandIn;
import server.StandInServer;

/**
 * The service pool sync that MainActivity starts: the rows the stand-in serves end up in the
 * ServicePoolBean table, and later syncs bring only the changes.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicePoolRepositoryTest {

    /**
     * Started once for the class and shared by all three tests; each test puts its own services
     * into it.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.server();
    }

    @Before
    public void setUp() {
        // With trampoline, io work runs inline on the test thread; anything posted to the main
        // looper is run by the idle in sync.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        ServicePoolManager.getInstance().deleteAllData();
        // Version 0 keeps a version stored by an earlier test from being used by this test's first
        // sync.
        PreferenceUtils.getInstance().put("service_pool_version", "0");
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        FlowManager.destroy();
    }

    private ServicePoolResponse sync() {
        TestObserver<ServicePoolResponse> observer =
                ServicePoolRepository.requestServicePools(RuntimeEnvironment.getApplication()).test();
        // Drains what the request posted to the main looper before the observer is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Fails unless the stream ended without an error; values().get(0) is then the one
        // response.
        observer.assertComplete();
        return observer.values().get(0);
    }

    private static Map<String, String> storedRows() {
        // Maps identifier to route; if two rows shared an identifier, the last one read would win.
        Map<String, String> rows = new TreeMap<>();
        for (ServicePoolBean bean : ServicePoolManager.getInstance().loadAll()) {
            rows.put(bean.identifier, bean.route);
        }
        return rows;
    }

    @Test
    public void rowsAreStoredFromTheServersAnswer() {
        server.servicePool.putService("poolWater", "水费", "commonWeb", "pages/water.html", "2", 1, 1, 0, null);
        server.servicePool.putService("poolHelp", "应急", "emergency", null, "3", 1, 2, 0, "1.0.0");

        sync();

        Map<String, String> rows = storedRows();
        assertEquals(server.servicePool.getRoute("poolWater"), rows.get("poolWater"));
        assertEquals(server.servicePool.getRoute("poolHelp"), rows.get("poolHelp"));
        // The stored version must be the server's version, written as a string.
        assertEquals(String.valueOf(server.servicePool.getVersion()),
                PreferenceUtils.getInstance().get("service_pool_version", "0"));
        // getRoute must agree with the table right after the sync.
        assertEquals(server.servicePool.getRoute("poolHelp"),
                ServicePoolManager.getInstance().getRoute("poolHelp"));
    }

    @Test
    public void laterSyncBringsChangesAndRemovals() {
        server.servicePool.putService("poolOld", "旧服务", "feedback", null, "2", 1, 1, 0, null);
        server.servicePool.putService("poolKept", "保留", "feedback", null, "2", 1, 1, 0, null);
        sync();

        server.servicePool.removeService("poolOld");
        server.servicePool.putService("poolKept", "保留", "feedback", null, "2", 2, 1, 0, null);
        // This second sync starts from the version the first one stored.
        ServicePoolResponse answer = sync();

        // poolOld's removal arrives as exactly one entry in deServiceList.
        assertEquals(1, answer.deServiceList.size());
        Map<String, String> rows = storedRows();
        assertEquals(null, rows.get("poolOld"));
        assertEquals(server.servicePool.getRoute("poolKept"), rows.get("poolKept"));
        // count comes as a string, so it is parsed before it is compared with the number of rows
        // kept locally.
        assertEquals(Integer.parseInt(answer.count), rows.size());
    }

    @Test
    public void countMismatchResetsTheVersion() {
        server.servicePool.putService("poolA", "A", "feedback", null, "2", 1, 1, 0, null);
        sync();
        // Deleting the local rows makes the next sync find fewer rows than the server's count.
        ServicePoolManager.getInstance().deleteAllData();

        sync();

        // The default x would show if the key were gone; the mismatch must store 0 instead.
        assertEquals("0", PreferenceUtils.getInstance().get("service_pool_version", "x"));
    }
}
