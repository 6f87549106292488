package com.garneren.lib.asm;

import static org.junit.Assert.assertEquals;

import com.garneren.lib.net.ApiGenerator;
import com.google.gson.JsonObject;

import com.pingan.smt.SmtApplication;

import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.reactivex.Single;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import server.StandIn;
import server.StandInServer;

/**
 * The HTTP monitor the app starts before its net layer: a call of the app's API clients that the
 * server answers with 404 is reported to the monitoring collector of the server stand-in, once.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpMonitorTest {

    private static StandInServer server;

    interface MissingApi {
        @GET("api/monitor/missing")
        Single<ResponseBody> missing();
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.server();
    }

    /** The apps of later tests start without the server unless they ask for it. */
    @AfterClass
    public static void clearHost() {
        System.clearProperty(SmtApplication.HOST_PROPERTY);
    }

    /** The app's databases close with the test. */
    @After
    public void tearDown() {
        FlowManager.destroy();
    }

    @Test
    public void aFailedCallIsReported() throws Exception {
        RuntimeEnvironment.getApplication();
        int before = server.asm.reports("interfaceError", "/api/monitor/missing").size();

        // the call fails (HTTP 404) for its caller as before
        ApiGenerator.createApi(MissingApi.class).missing().onErrorReturnItem(ResponseBody.create(null, "")).blockingGet();
        StandIn.waitFor("reported", () -> server.asm.reports("interfaceError", "/api/monitor/missing").size() > before);
        Thread.sleep(300);
        List<JsonObject> reports = server.asm.reports("interfaceError", "/api/monitor/missing");
        assertEquals(before + 1, reports.size());
        JsonObject report = reports.get(before);
        assertEquals(404, report.get("errorCode").getAsInt());
        assertEquals("com.pingan.smt", report.get("appName").getAsString());
    }
}
