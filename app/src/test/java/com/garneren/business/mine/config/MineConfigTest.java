/*
 * Checks how the mine config loaded at app start drives two screens: the privacy row on
 * TXAboutActivity, and the row visibility and about row on SettingsActivity. No test uses the
 * returned server, but StandIn.server() still runs once before any activity is built. nextStarted
 * idles the main looper, then takes the next start from the application's record, so navigations
 * posted there are caught. Each target is then built from that intent and inspected.
 */
package com.garneren.business.mine.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.garneren.business.mine.R;
import com.garneren.business.mine.activity.AboutActivity;
import com.garneren.business.mine.activity.SettingsActivity;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.hybrid.PascWebviewActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pingan.smt.ui.activity.TXAboutActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandIn;

/**
 * The mine config the app loads at start (configSystem/pasc.smt.mineConfig.json here): the about
 * screen's privacy row opens its URL; the settings screen shows the rows it switches on, and its
 * about row opens the mine module's about screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MineConfigTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.server();
    }

    @Test
    public void privacyRowOpensTheConfiguredUrl() {
        TXAboutActivity about = Robolectric.buildActivity(TXAboutActivity.class).setup().get();
        about.findViewById(R.id.tv_private_policy).performClick();
        PascWebviewActivity page = Robolectric.buildActivity(PascWebviewActivity.class,
                nextStarted(PascWebviewActivity.class)).setup().get();
        // The expected URL is the app host with /app/privacy appended, read from the web view
        // inside the page's fragment.
        assertEquals(AppProxy.getInstance().getHost() + "/app/privacy",
                shadowOf(page.mWebviewFragment.webView).getLastLoadedUrl());
    }

    @Test
    public void settingsShowTheConfiguredRowsAndTheAboutRowOpensAbout() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // These visibilities come from the config loaded at start; this test changes no setting
        // before checking them.
        assertEquals(View.GONE, settings.findViewById(R.id.mine_tv_setting_profile).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.mine_tv_setting_permission).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.mine_tv_setting_feedback).getVisibility());

        settings.findViewById(R.id.mine_tv_setting_about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextStarted(AboutActivity.class))
                .setup().get();
        // The about row opens AboutActivity, whose icon is a RoundedImageView and whose protocol
        // row is visible.
        assertTrue(about.findViewById(R.id.riv_icon) instanceof RoundedImageView);
        assertEquals(View.VISIBLE, about.findViewById(R.id.tv_protocol).getVisibility());
    }

    private static Intent nextStarted(Class<?> screen) {
        // Idling first lets navigation posted to the main looper run, and reading from the
        // application finds the start whichever context made it.
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }
}
