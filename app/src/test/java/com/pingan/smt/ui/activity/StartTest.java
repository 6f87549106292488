package com.pingan.smt.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

import com.garneren.lib.base.util.PreferenceUtils;

import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StandIn;

/**
 * The start as the launcher runs it: Splash, the welcome guide and the consent on the first
 * launch, Splash straight to the main page later; the main page's tabs from their page configs.
 * Screens are reached by the intents the app starts, by class name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static final String MAIN = "com.pingan.smt.ui.activity.MainActivity";

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.server();
    }

    @Before
    public void mainPageIsInTheBuild() {
        Assume.assumeTrue("MainActivity is not in the build yet", exists(MAIN));
    }

    @Test
    public void firstLaunchGoesThroughWelcomeAndConsentToMain() {
        Activity splash = launch();
        Activity welcome = next(splash, "WelcomeGuideActivity");
        tap(welcome, "welcome_guide_start");
        Activity consent = next(welcome, "LimitActivity");
        tap(consent, "tv_botton");
        next(consent, "MainActivity");
        assertFalse((Boolean) PreferenceUtils.getInstance().get("welcomePage", "first_open", true));
    }

    @Test
    public void laterLaunchGoesFromSplashToMain() {
        PreferenceUtils.getInstance().putInGroup("welcomePage", "first_open", false);
        Activity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        next(splash, "MainActivity");
    }

    @Test
    public void homeTabShowsTheCellsOfItsConfig() {
        FragmentActivity main = start(new Intent().setClassName(app(), MAIN));
        List<String> texts = texts(shown(main, "TMainPageFragment").getView());
        assertTrue(texts.toString(), texts.contains("水费缴纳"));
        assertTrue(texts.toString(), texts.contains("全部服务"));
        assertTrue(texts.toString(), texts.contains("应急求助"));
    }

    @Test
    public void tabIndexOneOpensMine() {
        FragmentActivity main = start(new Intent().setClassName(app(), MAIN).putExtra("tabIndex", "1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Fragment mine = shown(main, "TMinePageFragment");
        assertTrue(texts(mine.getView()).contains("清除缓存"));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("TMainPageFragment").isHidden());
    }

    @Test
    public void backTwiceExits() {
        FragmentActivity main = start(new Intent().setClassName(app(), MAIN));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static boolean exists(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static Activity launch() {
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    @SuppressWarnings("unchecked")
    private static <A extends Activity> A start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            A activity = (A) Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen that current started, which must be the one named. */
    private static Activity next(Activity current, String simpleName) {
        Intent started = shadowOf(current).getNextStartedActivity();
        assertNotNull(current.getClass().getSimpleName() + " started nothing", started);
        String name = started.getComponent().getClassName();
        assertEquals(simpleName, name.substring(name.lastIndexOf('.') + 1));
        return start(started);
    }

    private static void tap(Activity screen, String idName) {
        int id = screen.getResources().getIdentifier(idName, "id", app().getPackageName());
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(FragmentActivity main, String tag) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        assertFalse(tag + " is hidden", fragment.isHidden());
        return fragment;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
