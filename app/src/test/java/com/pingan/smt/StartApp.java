package com.pingan.smt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/**
 * The start command (README): starts the server stand-in, points the app at it, launches the app
 * from its launcher in Robolectric and prints what each screen shows, from Splash through the
 * welcome guide and the consent to the Home tab and the Mine tab; then launches it a second time.
 * Run at the root with: mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * (not part of the plain test run: surefire picks up only *Test classes).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
        server.start();
        System.setProperty(SmtApplication.HOST_PROPERTY, server.host());
        server.servicePool.putService("smtWaterFee", "水费缴纳", "commonWeb", "pages/water/index.html", "2", 1, 1, 0, null);
        server.servicePool.putService("smtEmergency", "应急求助", "emergency", null, "3", 1, 2, 0, "1.0.0");
        server.servicePool.putService("smtFeedback", "意见反馈", "feedback", null, "2", 2, 2, 0, null);
        server.ads.addSplashAd("all", "城市服务上新", server.host() + "/ads/splash.png", "/app/main/home?tabIndex=1", 3);
        server.ads.addPopupAd("sy", "办事指南", server.host() + "/ads/popup.png", "smt://emergency", null, false);
        server.workspace.addBanner("sy", "应急求助指南", server.host() + "/banners/emergency.png", "smt://emergency", "smtEmergency");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        System.clearProperty(SmtApplication.HOST_PROPERTY);
        server.shutdown();
    }

    @Test
    public void start() {
        System.out.println("== server stand-in at " + server.host());
        // the device's own location fix (Futian, Shenzhen), which the home page's address line shows
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(114.05);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        System.out.println("== device location fix 22.54, 114.05");
        System.out.println("== first launch");
        Activity screen = launch();
        screen = follow(screen, "welcome_guide_start");
        screen = follow(screen, "tv_botton");
        showTabs(screen);
        screen.finish();
        idle();

        System.out.println("== second launch");
        screen = launch();
        // the splash ad comes from the stand-in in real time; its countdown then runs on the clock
        View skip = screen.findViewById(screen.getResources().getIdentifier("splash_skip_btn", "id", app().getPackageName()));
        boolean shown = skip != null && skip.getVisibility() == View.VISIBLE;
        long end = System.currentTimeMillis() + 5000;
        while (skip != null && skip.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end
                && shadowOf(app()).peekNextStartedActivity() == null) {
            idle();
        }
        if (!shown && skip != null && skip.getVisibility() == View.VISIBLE) {
            show(screen);
        }
        for (int second = 0; second < 5 && !(isMain(screen)); second++) {
            System.out.println("   (1 s later)");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Activity after = next(screen);
            if (after == screen) {
                show(screen);
            }
            screen = after;
        }
        showTabs(screen);
        System.out.println("== server answered " + server.getRequestCount() + " requests");
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Activity launch() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(launcher);
    }

    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            Activity activity = controller.setup().get();
            idle();
            show(activity);
            return next(activity);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("not in the build: " + intent.getComponent().getClassName(), e);
        }
    }

    /** The screen the app went on to, if it started one; else the same. */
    private static Activity next(Activity current) {
        Intent started = shadowOf(app()).getNextStartedActivity();
        if (started == null) {
            return current;
        }
        if (started.getComponent() == null) {
            System.out.println("   -> " + started);
            return current;
        }
        System.out.println("   -> " + started.getComponent().getShortClassName());
        return start(started);
    }

    /** Taps the view with that id name on the current screen and goes where it leads. */
    private static Activity follow(Activity screen, String idName) {
        int id = screen.getResources().getIdentifier(idName, "id", app().getPackageName());
        View view = screen.findViewById(id);
        if (view == null) {
            System.out.println("   (no " + idName + " on " + screen.getClass().getSimpleName() + ")");
            return screen;
        }
        System.out.println("   tap " + idName);
        view.performClick();
        idle();
        return next(screen);
    }

    private static boolean isMain(Activity screen) {
        return screen.getClass().getSimpleName().equals("MainActivity");
    }

    /** Shows each tab of the bottom bar in turn. */
    private static void showTabs(Activity screen) {
        int id = screen.getResources().getIdentifier("home_bottom_tab", "id", app().getPackageName());
        View bar = screen.findViewById(id);
        if (!(bar instanceof ViewGroup)) {
            return;
        }
        ViewGroup tabs = (ViewGroup) bar;
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the located district comes 2 s in
        for (int i = 0; i < tabs.getChildCount(); i++) {
            System.out.println("   tap tab " + i);
            tabs.getChildAt(i).performClick();
            idle();
            show(screen);
        }
    }

    /** Runs what is due on the main looper, giving the stand-in's answers a moment to come in. */
    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void show(Activity activity) {
        System.out.println("[" + activity.getClass().getSimpleName() + "]");
        List<String> lines = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), lines);
        for (String line : lines) {
            System.out.println("   " + line);
        }
    }

    private static void collect(View view, List<String> lines) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            lines.add("web page: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            lines.add("picture: " + view.getContentDescription());
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                lines.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), lines);
            }
        }
    }
}
