package com.garneren.lib.stats.bugly;

import static org.junit.Assert.assertEquals;

import com.pingan.smt.SmtApplication;
import com.tencent.bugly.crashreport.CrashReport;

import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * With its app id set, the start turns Bugly's crash reports on with that id.
 */
@RunWith(RobolectricTestRunner.class)
public class BuglyStartTest {

    private static Thread.UncaughtExceptionHandler jvmHandler;

    @BeforeClass
    public static void buglyAppId() {
        jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
        System.setProperty(SmtApplication.BUGLY_APP_ID_PROPERTY, "smt-bugly-test");
    }

    /** Bugly ends the process on an uncaught exception; the tests after this one keep the JVM's handler. */
    @AfterClass
    public static void buglyOff() {
        System.clearProperty(SmtApplication.BUGLY_APP_ID_PROPERTY);
        CrashReport.closeBugly();
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
    }

    /** The app's databases close with the test. */
    @After
    public void tearDown() {
        FlowManager.destroy();
    }

    @Test
    public void crashReportsStartWithTheAppId() {
        RuntimeEnvironment.getApplication();
        assertEquals("smt-bugly-test", CrashReport.getAppID());
    }
}
