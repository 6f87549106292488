/*
 * Runs FileStorage against a StandInServer started once for the class, with its host put into
 * SmtApplication.HOST_PROPERTY before the tests and cleared after. Each test registers a
 * ReportData with ReportDataManager, which sets the app key, the report type and the url. It then
 * saves records into a temporary folder under a FixedFileNamer name and calls requestUpload.
 * Uploads finish off the main thread, so waitFor polls the server's records and the folder while
 * idling the main looper. Server counts are read first as a baseline, because the server keeps
 * records from earlier uploads.
 */
package com.garneren.lib.reportdata.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garneren.lib.reportdata.ReportData;
import com.garneren.lib.reportdata.ReportDataManager;
import com.garneren.lib.reportdata.param.EventInfo;
import com.garneren.lib.reportdata.param.PageInfo;
import com.garneren.lib.reportdata.storage.naming.FixedFileNamer;
import com.google.gson.JsonObject;
import com.pingan.smt.SmtApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import server.StandInServer;

/**
 * Statistics records written to the report file and uploaded to the collector stand-in; the
 * uploaded file is deleted, a failed upload keeps it for the next one.
 */
@RunWith(RobolectricTestRunner.class)
public class FileStorageTest {

    private static StandInServer server;

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
        server.start();
        // The property is set before any storage is built, so uploads go to this server.
        System.setProperty(SmtApplication.HOST_PROPERTY, server.host());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        System.clearProperty(SmtApplication.HOST_PROPERTY);
        server.shutdown();
    }

    private static EventInfo event(String id) {
        EventInfo event = new EventInfo();
        event.eventId = id;
        event.label = "label-" + id;
        return event;
    }

    /** Idles the main looper until the condition holds or 20 s pass. */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // The deadline is 20000 ms; on timeout waitFor returns without failing, and the assertions
        // that follow report the failure.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && !done.call()) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void recordedEventsAreUploadedAndTheFileGoes() throws Exception {
        ReportDataManager.getInstance().register(new ReportData.Builder().setAppId("smt-stats").build());
        final File folder = temp.newFolder("stats");
        // Only this storage passes setConfigName(null); the second test uses the builder's
        // default.
        FileStorage storage = new FileStorage.Builder(folder.getPath()).setConfigName(null)
                .setNameStrategy(new FixedFileNamer("stats.txt")).build();

        // Baseline of eventId records already on the server; only records after it belong to this
        // test.
        final int before = server.report.records("eventId").size();
        storage.save(event("home_open"));
        storage.save(event("tab_click"));
        PageInfo page = new PageInfo();
        page.pageId = "mine";
        storage.save(page);
        storage.requestUpload();
        // Waits until both events have arrived and the folder is empty, which means the uploaded
        // file was deleted.
        waitFor(() -> server.report.records("eventId").size() >= before + 2 && folder.list().length == 0);

        List<JsonObject> all = server.report.records("eventId");
        // subList(before, size) keeps this test's events in the order they were saved.
        List<JsonObject> events = all.subList(before, all.size());
        assertEquals(2, events.size());
        assertEquals("home_open", events.get(0).get("eventId").getAsString());
        assertEquals("label-tab_click", events.get(1).get("label").getAsString());
        // The ReportData app id arrives in each record as _appKey.
        assertEquals("smt-stats", events.get(0).get("_appKey").getAsString());
        // the default report type 1 sends the events alone
        assertEquals(0, server.report.records("pageId").size());
        assertEquals(0, folder.list().length);
    }

    @Test
    public void aFailedUploadKeepsTheFileForTheNextOne() throws Exception {
        // type 2 posts JSON to the collector's path; a wrong path fails
        ReportDataManager.getInstance().register(new ReportData.Builder().setAppId("smt-stats")
                .setReportType(2).setUrl("/noSuchCollector").build());
        final File folder = temp.newFolder("failing");
        FileStorage storage = new FileStorage.Builder(folder.getPath())
                .setNameStrategy(new FixedFileNamer("stats.txt")).build();
        // Requests are counted rather than records, since a failed upload adds no report records.
        int before = server.getRequestCount();
        storage.save(event("pay_done"));
        storage.requestUpload();
        waitFor(() -> server.getRequestCount() > before);
        // After the request counter rises, the extra sleep and idle give the storage time to
        // handle the failed response.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        String[] left = folder.list();
        assertEquals(1, left.length);
        // The file is kept under a new name: the fixed name, an underscore part, and the
        // "_reported" suffix.
        assertTrue(left[0], left[0].startsWith("stats.txt_") && left[0].endsWith("_reported"));

        // Registering again without setUrl uses the default collector path, so the next
        // requestUpload sends the kept file and deletes it.
        ReportDataManager.getInstance().register(new ReportData.Builder().setAppId("smt-stats")
                .setReportType(2).build());
        storage.requestUpload();
        waitFor(() -> folder.list().length == 0);
        assertEquals(0, folder.list().length);
        // The newest eventId record on the server is the event that was kept from the failed
        // upload.
        assertEquals("pay_done", server.report.records("eventId").get(server.report.records("eventId").size() - 1)
                .get("eventId").getAsString());
    }
}
