/*
 * Drives MainActivity under Robolectric through user jobs against the StandInServer. StandIn.tap
 * finds views by their text, and every screen the app starts is taken from the shadow
 * application's queue of started intents rather than launched. A screen the job cares about is
 * then built with Robolectric.buildActivity from that intent, and the main looper is idled so
 * posted work runs. Each test begins signed out, and startMain drains the intents queued during
 * start-up, so nextStarted sees only what the job itself opens.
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
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garneren.business.login.activity.LoginActivity;
import com.garneren.business.mine.activity.CreditScoreActivity;
import com.garneren.business.mine.activity.MyAddressActivity;
import com.garneren.business.moreservice.all.DynamicServiceActivity;
import com.garneren.business.moreservice.CustomServiceAdapter;
import com.garneren.business.feedback.activity.FeedbackActivity;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.hybrid.PascWebviewActivity;
import com.garneren.lib.router.Router;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.StandIn;
import server.StandInServer;

/**
 * Jobs a user reaches from the main page against the server stand-in: a home cell that needs
 * login, a service of "all services", logging out on the mine tab, and a session the server no
 * longer accepts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // the whole home page on one screen
public class MainPageJobsTest {

    /**
     * Started once for the class; the user sessions it holds are checked with isSignedIn.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.server();
    }

    @Before
    public void signedOut() {
        // Logging out before each test gives every job the same signed-out start, whatever the
        // previous test left.
        AppProxy.getInstance().getUserService().logout(app());
    }

    @Test
    public void signedOutANeedLoginCellOpensOnlyTheLoginThenItsPage() throws Exception {
        MainActivity main = startMain("0").get();
        StandIn.tap(main.getSupportFragmentManager().findFragmentByTag("TMainPageFragment").getView(), "意见反馈");
        // Signed out, the cell must queue the login screen first.
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Null here proves the feedback page was not started alongside the login.
        assertNull(nextStarted());

        // Logging in with that login intent must carry on to the page that needed it; awaitStarted
        // polls because the server answers in real time.
        StandIn.logIn(login, "13700001111");
        awaitStarted(FeedbackActivity.class);
    }

    @Test
    public void aServiceOfAllServicesOpensItsPage() throws Exception {
        Activity services = allServices(startMain("0").get());
        StandIn.tap(services.findViewById(com.garneren.business.service.R.id.recycler_view), "水费缴纳");
        Intent opened = nextStarted();
        assertEquals(PascWebviewActivity.class.getName(), opened.getComponent().getClassName());
        // The web page is built from the started intent so its WebView's last loaded URL can be
        // read.
        PascWebviewActivity page = Robolectric.buildActivity(PascWebviewActivity.class, opened).setup().get();
        assertEquals(server.host() + "/pages/water/index.html",
                shadowOf(page.mWebviewFragment.webView).getLastLoadedUrl());
    }

    @Test
    public void allServicesByRouteSignedOutShowsTheDefaultServices() throws Exception {
        startMain("0");
        // Reaching the screen by route, not by a tap, must give the same default services while
        // signed out.
        Router.navigate("/moreservice/home");
        Activity services = Robolectric.buildActivity(DynamicServiceActivity.class, awaitStarted(DynamicServiceActivity.class)).setup().get();
        // Idle lets the adapter receive its data before its first item is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("应急求助", ((CustomServiceAdapter) ((RecyclerView) services.findViewById(com.garneren.business.service.R.id.custom_service_rv)).getAdapter()).getData().get(0).title);
    }

    @Test
    public void logoutOnTheMineTabEndsTheSessionAndLoginRoutesAskForLoginAgain() throws Exception {
        MainActivity main = startMain("1").get();
        StandIn.tap(mine(main), "登录");
        StandIn.logIn(nextStarted(), "13700002222");
        // The session must exist on the server side, not only in the app.
        assertTrue(server.user.isSignedIn("13700002222"));

        StandIn.tap(mine(main), "退出登录");
        // Clicking tv_second on the dialog that 退出登录 opened confirms the logout; the request
        // reaches the server asynchronously, so waitFor polls until the session is gone.
        ShadowDialog.getLatestDialog().findViewById(com.pingan.smt.R.id.tv_second).performClick();
        StandIn.waitFor("session ended on the server", () -> !server.user.isSignedIn("13700002222"));
        assertFalse(AppProxy.getInstance().getUserService().isLogin());

        // editing "my services" needs login
        Activity services = allServices(main);
        services.findViewById(com.garneren.business.service.R.id.edit_customer_service_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = nextStarted();
        // The edit action has to start some screen, and that screen must be the login.
        assertNotNull("nothing started", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aTokenTheServerNoLongerAcceptsLandsOnTheLogin() throws Exception {
        // The controller is kept so kicked can hand kick intents back to the activity through
        // newIntent.
        ActivityController<MainActivity> main = startMain("1");
        StandIn.tap(mine(main.get()), "登录");
        StandIn.logIn(nextStarted(), "13700003333");
        // After signInElsewhere the server no longer accepts the app's token, so the request made
        // by 我的信用 is rejected.
        StandIn.signInElsewhere("13700003333");

        StandIn.tap(mine(main.get()), "我的信用");
        Robolectric.buildActivity(CreditScoreActivity.class, awaitStarted(CreditScoreActivity.class)).setup();
        List<Intent> logins = kicked(main);
        assertFalse(AppProxy.getInstance().getUserService().isLogin());
        // Several rejections may arrive, but exactly one login screen may open.
        assertEquals(1, logins.size());

        StandIn.logIn(logins.get(0), "13700003333");
        // Logging in again must stop the kicks and show the signed-in mine tab, found by its 退出登录
        // entry.
        assertTrue(kicked(main).isEmpty());
        assertNotNull(StandIn.find(mine(main.get()), "退出登录"));

        // ended elsewhere again; the login screen left with back shows the mine tab signed out
        StandIn.signInElsewhere("13700003333");
        // Building MyAddressActivity makes a request with the rejected token, which brings a new
        // kick.
        Robolectric.buildActivity(MyAddressActivity.class).setup();
        // Leaving the login screen of that kick with back must return to a mine tab offering 登录
        // again.
        Robolectric.buildActivity(LoginActivity.class, kicked(main).get(0)).setup().get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(StandIn.find(mine(main.get()), "登录"));
    }

    /** The login screens that the kicks (to the main screen, handed to it) open within a second. */
    private static List<Intent> kicked(ActivityController<MainActivity> main) throws Exception {
        List<Intent> logins = new ArrayList<>();
        // Polls for one second of wall time, sleeping 20 ms between rounds, because the server's
        // rejections arrive in real time.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent next; (next = nextStarted()) != null; ) {
                // A kick intent is not a screen to build; handing it to MainActivity with
                // newIntent is what starts the login screen, collected in this or a later round.
                if (next.getBooleanExtra("USER_TOKEN_KICK", false)) {
                    main.newIntent(next);
                } else if (LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
                    logins.add(next);
                }
            }
        }
        return logins;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static ActivityController<MainActivity> startMain(String tab) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("tabIndex", tab)).setup();
        // 300 ms of looper time lets delayed start-up work post its screens before they are
        // drained below.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        while (nextStarted() != null) {
            // screens the start opened (ads, updates) are not part of these jobs
        }
        return main;
    }

    private static View mine(MainActivity main) {
        // The mine tab's root view, the target of text taps and finds.
        return main.getSupportFragmentManager().findFragmentByTag("TMinePageFragment").getView();
    }

    /** The home tab's "全部服务" cell: the more-services screen. */
    private static Activity allServices(MainActivity main) {
        StandIn.tap(main.getSupportFragmentManager().findFragmentByTag("TMainPageFragment").getView(), "全部服务");
        Intent intent = nextStarted();
        // The tap must start the more-services screen directly, with no login step in between.
        assertEquals(DynamicServiceActivity.class.getName(), intent.getComponent().getClassName());
        Activity services = Robolectric.buildActivity(DynamicServiceActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return services;
    }

    private static Intent nextStarted() {
        // Pops the next intent the application started, or null when the queue is empty; each call
        // uses up one.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The intent of the screen once the app starts it (the other screens it starts left). */
    private static Intent awaitStarted(Class<? extends Activity> screen) throws Exception {
        // A one-element array lets the lambda store the match, since the locals it captures must
        // be effectively final.
        final Intent[] found = new Intent[1];
        StandIn.waitFor(screen.getSimpleName() + " started", () -> {
            // Intents of other screens are taken and dropped; the loop stops at the first match,
            // so later intents stay queued.
            for (Intent next = nextStarted(); next != null && found[0] == null; next = nextStarted()) {
                found[0] = screen.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
