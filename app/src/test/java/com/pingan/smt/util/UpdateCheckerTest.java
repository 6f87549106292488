/*
 * Calls UpdateChecker.checkUpdate against app releases published on the StandInServer. It checks
 * both the boolean given to the UpgradeCallback and the AlertDialog that shows. setUp makes io
 * work run inline, calls resetChecked on the checker and empties the server's releases, so each
 * test's check starts fresh. check builds a plain Activity, records each callback answer into
 * results and idles the main looper.
 */
package com.pingan.smt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.garneren.business.ota.UpgradeCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.StandIn;
import server.StandInServer;

/**
 * The update check that MainActivity starts: the app's version goes to the release service, and
 * the answer comes back as "new version or not", with the update dialog for a new one.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    private static StandInServer server;
    /**
     * One entry per callback, so the size asserts prove the callback ran exactly once.
     */
    private final List<Boolean> results = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.server();
    }

    @Before
    public void setUp() {
        // io work runs on the test thread, so only main-looper work remains for the idle in check.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Clears the checked state that an earlier test's check left on the shared instance.
        UpdateChecker.getInstance().resetChecked();
        server.appVersion.clear();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private void check() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateChecker.getInstance().checkUpdate(activity, new UpgradeCallback() {
            @Override
            public void onCheckResult(boolean hasUpdate) {
                results.add(hasUpdate);
            }
        });
        // Lets the callback and the dialog, posted to the main looper, happen before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewerReleaseIsOfferedInTheUpdateDialog() {
        // Two android releases; only the newest, 9.0.0, may appear in the dialog.
        server.appVersion.publish("android", "1.4.1", "http://releases.example/1.4.1.apk", "旧版本", false);
        server.appVersion.publish("android", "9.0.0", "http://releases.example/9.0.0.apk", "新功能", false);

        check();

        assertEquals(1, results.size());
        assertTrue(results.get(0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("新功能", shadowOf(dialog).getMessage().toString());
        assertEquals("发现新版本 v9.0.0", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void aCheckWithoutAnActivityLeavesTheNextCheckToRun() {
        server.appVersion.publish("android", "9.0.0", "http://releases.example/9.0.0.apk", "新功能", false);

        // A check with a null activity and a null callback must not count as done, or the check
        // that follows would give no result.
        UpdateChecker.getInstance().checkUpdate(null, null);
        check();

        assertEquals(1, results.size());
        assertTrue(results.get(0));
    }

    @Test
    public void noNewerReleaseAnswersNoUpdateAndShowsNoDialog() {
        // A release for ios only must not count as an update for this app.
        server.appVersion.publish("ios", "9.0.0", "http://releases.example/9.0.0.ipa", "iOS", false);

        check();

        assertEquals(1, results.size());
        assertFalse(results.get(0));
        // With no new version, no AlertDialog may have been created at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
