/*
 * Starts the app the way the launcher does and follows each screen it opens. The next activity is
 * built from the intent the current one started, and the main looper is idled after every step. A
 * first launch passes through WelcomeGuideActivity and LimitActivity to MainActivity, while a
 * later one skips the guide through the welcomePage preference; splash ads put on the
 * StandInServer are checked for their countdown and their link. The remaining tests open
 * MainActivity directly for the service pool sync, the tabs and the back button. Views are looked
 * up by resource name.
 */
package com.pingan.smt.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.util.PreferenceUtils;
import com.garneren.lib.hybrid.PascWebviewActivity;
import com.pingan.smt.servicepool.ServicePoolManager;
import com.pingan.smt.servicepool.net.data.ServicePoolBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandIn;
import server.StandInServer;

/**
 * The start as the launcher runs it: Splash, the welcome guide and the consent on the first
 * launch, Splash straight to the main page later; the main page's tabs from their page configs.
 * Screens are reached by the intents the app starts, by class name; the app talks to the server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // the whole home page on one screen
public class StartTest {

    /**
     * Used with setClassName to open the main page directly, bypassing the launch flow.
     */
    private static final String MAIN = "com.pingan.smt.ui.activity.MainActivity";

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.server();
    }

    @Test
    public void firstLaunchGoesThroughWelcomeAndConsentToMain() {
        Activity splash = launch();
        Activity welcome = next(splash, "WelcomeGuideActivity");
        tap(welcome, "welcome_guide_start");
        Activity consent = next(welcome, "LimitActivity");
        tap(consent, "tv_botton");
        next(consent, "MainActivity");
        // Reaching the main page must have stored first_open as false in welcomePage; the default
        // true makes a missing value fail.
        assertFalse((Boolean) PreferenceUtils.getInstance().get("welcomePage", "first_open", true));
    }

    @Test
    public void laterLaunchShowsTheSplashAdCountdownThenMain() {
        // The ad runs for 2 seconds; its id is kept so finally can take it offline, leaving later
        // tests without it.
        String ad = server.ads.addSplashAd("all", "城市服务上新", server.host() + "/ads/splash.png", "", 2);
        try {
            // first_open false makes the launch skip the welcome guide.
            PreferenceUtils.getInstance().putInGroup("welcomePage", "first_open", false);
            Activity splash = launch();
            TextView skip = splash.findViewById(id(splash, "splash_skip_btn"));
            // Worked example: the button first reads 跳过 2; one second of looper time turns it into
            // 跳过 1 with nothing started yet, and the second second ends the countdown and starts
            // MainActivity.
            await(() -> "跳过 2".contentEquals(skip.getText()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("跳过 1", skip.getText().toString());
            assertNull(shadowOf(splash).peekNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next(splash, "MainActivity");
        } finally {
            server.ads.takeOffline(ad);
        }
    }

    @Test
    public void signedOutTheSplashAdOpensItsPageWithAnEmptyToken() {
        // Signed out, the {token} in this link must become an empty string, as the assertion on
        // the loaded URL shows.
        String ad = server.ads.addSplashAd("all", "城市服务上新", server.host() + "/ads/splash.png",
                "https://h5.example/news.html?token={token}", 3);
        try {
            PreferenceUtils.getInstance().putInGroup("welcomePage", "first_open", false);
            AppProxy.getInstance().getUserService().logout(app());
            Activity splash = launch();
            TextView skip = splash.findViewById(id(splash, "splash_skip_btn"));
            await(() -> skip.getText().toString().startsWith("跳过"));
            // Tapping the ad image opens WebTransferActivity, which is built so that it can start
            // the web page.
            tap(splash, "splash_bg_img");
            start(started("WebTransferActivity"));
            PascWebviewActivity page = (PascWebviewActivity) start(started("PascWebviewActivity"));
            assertEquals("https://h5.example/news.html?token=",
                    shadowOf(page.mWebviewFragment.webView).getLastLoadedUrl());
        } finally {
            server.ads.takeOffline(ad);
        }
    }

    @Test
    public void mainStoresTheServicePoolOfTheServer() {
        server.servicePool.putService("smtStartTest", "水费缴纳", "commonWeb", "pages/water/index.html", "2", 1, 1, 0, null);
        start(new Intent().setClassName(app(), MAIN));
        String route = server.servicePool.getRoute("smtStartTest");
        // The sync answer comes in real time, so await polls until the server's route for this
        // identifier is stored.
        await(() -> route.equals(storedRoute("smtStartTest")));
        // The version is stored as a string preference and parsed to compare with the server's
        // numeric version.
        assertEquals(server.servicePool.getVersion(),
                Long.parseLong(PreferenceUtils.getInstance().get("service_pool_version", "0")));
    }

    @Test
    public void homeTabShowsTheCellsOfItsConfig() {
        FragmentActivity main = start(new Intent().setClassName(app(), MAIN));
        List<String> texts = StandIn.texts(shown(main, "TMainPageFragment").getView());
        assertTrue(texts.toString(), texts.contains("水费缴纳"));
        assertTrue(texts.toString(), texts.contains("全部服务"));
        assertTrue(texts.toString(), texts.contains("应急求助"));
    }

    @Test
    public void tabIndexOneOpensMine() {
        FragmentActivity main = start(new Intent().setClassName(app(), MAIN).putExtra("tabIndex", "1"));
        // Lets the tab switch settle before checking which fragment is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Fragment mine = shown(main, "TMinePageFragment");
        assertTrue(StandIn.texts(mine.getView()).contains("清除缓存"));
        // The home fragment stays added but hidden while Mine is shown.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("TMainPageFragment").isHidden());
    }

    @Test
    public void backTwiceExits() {
        FragmentActivity main = start(new Intent().setClassName(app(), MAIN));
        main.onBackPressed();
        // The first back must not finish the activity; only the second one does.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private static String storedRoute(String identifier) {
        // Scans loadAll for the first row with this identifier; null when none matches.
        for (ServicePoolBean bean : ServicePoolManager.getInstance().loadAll()) {
            if (identifier.equals(bean.identifier)) {
                return bean.route;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds; answers of the stand-in come in real time. */
    private static void await(BooleanSupplier condition) {
        // A 20-second limit; each round sleeps 20 ms and then runs what has reached the main
        // looper.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // Checked before sleeping, so a condition that never holds fails after the limit
            // instead of hanging.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static int id(Activity screen, String idName) {
        // Resolves an id by its resource name in the app's package; getIdentifier gives 0 when no
        // such id exists.
        return screen.getResources().getIdentifier(idName, "id", app().getPackageName());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Activity launch() {
        // The launch intent the package manager gives for the app's package, the same entry the
        // launcher uses.
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    @SuppressWarnings("unchecked")
    private static <A extends Activity> A start(Intent intent) {
        try {
            // Loads the activity class named in the intent's component and builds it through its
            // whole setup; the unchecked cast lets callers take the subtype they expect.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            A activity = (A) Robolectric.buildActivity(type, intent).setup().get();
            // Runs what the new screen posted during setup before it is handed back.
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The intent of the named screen among those started since (the others left). */
    private static Intent started(String simpleName) {
        Intent intent;
        // Reads the application-wide queue: intents before the match are lost, and those after it
        // stay queued.
        while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().endsWith("." + simpleName)) {
                return intent;
            }
        }
        throw new AssertionError(simpleName + " not started");
    }

    /** The screen that current started, which must be the one named. */
    private static Activity next(Activity current, String simpleName) {
        // Reads the activity's own queue, so only what current started counts.
        Intent started = shadowOf(current).getNextStartedActivity();
        assertNotNull(current.getClass().getSimpleName() + " started nothing", started);
        String name = started.getComponent().getClassName();
        // Compares only the simple name after the last dot.
        assertEquals(simpleName, name.substring(name.lastIndexOf('.') + 1));
        return start(started);
    }

    private static void tap(Activity screen, String idName) {
        screen.findViewById(id(screen, idName)).performClick();
        // Runs what the click posted, such as a screen start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(FragmentActivity main, String tag) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        // A tab counts as shown only if a fragment is added under the tag and is not hidden.
        assertNotNull(tag, fragment);
        assertFalse(tag + " is hidden", fragment.isHidden());
        return fragment;
    }
}
