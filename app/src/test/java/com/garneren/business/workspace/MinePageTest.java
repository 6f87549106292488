/*
 * Runs the mine tab of MainActivity, opened with the tabIndex extra "1", against the
 * StandInServer, with e-card users and cards seeded through server.ecard. mineTab() prepares the
 * session first: it logs out for a null token, or logs in that token as a certified user and
 * clears the EcardBagManager cache. It then starts the activity and moves the main looper 300 ms
 * forward. Tests read views from TMinePageFragment, poll with StandIn.waitFor, and take started
 * activities one at a time from the application's shadow with nextStarted(). The EcardBagManager
 * singleton's list is the shared state that several waits watch.
 */
package com.garneren.business.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garneren.business.ecardbag.activity.EcardAddActivity;
import com.garneren.business.ecardbag.activity.EcardListActivity;
import com.garneren.business.ecardbag.view.SimpleCardView;
import com.garneren.business.login.activity.LoginActivity;
import com.garneren.business.mine.activity.CreditScoreActivity;
import com.garneren.business.workspace.view.EcardView;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.ecardbag.EcardBagManager;
import com.pingan.smt.R;
import com.pingan.smt.ui.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import server.StandIn;
import server.StandInServer;

/**
 * The mine tab from its page config against the server stand-in: a certified user with no e-card
 * yet still sees the e-card header, which opens the card list, and a card bound meanwhile shows on
 * the strip at once; the credit row asks for login first, and a login left holds nothing back.
 */
@RunWith(RobolectricTestRunner.class)
public class MinePageTest {

    /**
     * Set once for the class; the tests add e-card users and cards to it before opening the tab.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.server();
    }

    @Test
    public void certifiedUserWithoutCardsSeesTheEcardHeaderWhichOpensTheList() throws Exception {
        // The token is registered on the server with no card bound, so the list loaded for this
        // user is empty.
        server.ecard.addUser("mine-page-user", "王五");
        View mine = mine(mineTab("mine-page-user"));
        // Waits for both the loaded list and the header view, since either can come first. The
        // idle that follows applies the UI updates posted after the list arrived.
        StandIn.waitFor("e-card list loaded", () -> EcardBagManager.getInstance().getEcardList() != null
                && StandIn.find(mine, EcardView.class) != null);
        shadowOf(Looper.getMainLooper()).idle();

        EcardView card = StandIn.find(mine, EcardView.class);
        // An empty list still keeps the e-card container visible, which is what the test name
        // promises.
        assertEquals(0, EcardBagManager.getInstance().getEcardList().size());
        assertEquals(View.VISIBLE, card.findViewById(R.id.pasc_ecard_view_rout).getVisibility());
        card.findViewById(R.id.pasc_ecard_view_header).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The header click is expected to start the list from the application context, so it is
        // read from the application's shadow.
        Intent started = nextStarted();
        assertNotNull(started);
        assertEquals(EcardListActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aCardBoundWhileTheAppRunsShowsOnTheMineStripAtOnce() throws Exception {
        // The card is put on the server before the user is added, but it stays unbound until the
        // add screen saves it.
        server.ecard.putCard("mine-c1", "社保卡", "人社局", "440301199001011234", "", 1);
        server.ecard.addUser("mine-strip-user", "赵六");
        FragmentActivity main = mineTab("mine-strip-user");
        View mine = mine(main);
        StandIn.waitFor("the strip without cards", () -> EcardBagManager.getInstance().getEcardList() != null);
        shadowOf(Looper.getMainLooper()).idle();
        // Before the binding, the strip shows no SimpleCardView.
        assertNull(StandIn.find(mine, SimpleCardView.class));

        // the list screen, its add screen binding the card, back to the mine tab
        EcardListActivity list = Robolectric.buildActivity(EcardListActivity.class).setup().get();
        StandIn.waitFor("the list loaded", () -> !ShadowDialog.getLatestDialog().isShowing());
        EcardAddActivity add = Robolectric.buildActivity(EcardAddActivity.class).setup().get();
        // The save is clicked only once the add screen lists cards, otherwise there would be
        // nothing to bind.
        StandIn.waitFor("the cards to add", () -> ((RecyclerView) add.findViewById(R.id.rv_relation)).getAdapter().getItemCount() > 0);
        add.findViewById(R.id.tv_save).performClick();
        // The shared EcardBagManager list turning non-empty shows that the reload after the save
        // has finished.
        StandIn.waitFor("the list reloaded", () -> EcardBagManager.getInstance().getEcardList() != null
                && !EcardBagManager.getInstance().getEcardList().isEmpty());
        list.finish();
        ViewGroup tabs = main.findViewById(R.id.home_bottom_tab);
        // Switching to tab 0 and back to tab 1 shows the mine fragment again, and the bound card
        // must then appear on its strip.
        tabs.getChildAt(0).performClick();
        tabs.getChildAt(1).performClick();
        StandIn.waitFor("the bound card on the strip", () -> StandIn.find(mine, SimpleCardView.class) != null);
    }

    @Test
    @Config(qualifiers = "h1200dp") // the whole home page on one screen
    public void aLoginOnHomeWhileMineIsHiddenShowsOnTheMineTab() throws Exception {
        // Starts signed out, so the feedback entry on the home tab needs a login.
        FragmentActivity main = mineTab(null);
        View mine = mine(main);
        ViewGroup tabs = main.findViewById(R.id.home_bottom_tab);
        tabs.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping 意见反馈 on the home tab while signed out starts the login screen, read by
        // nextStarted() in the next call.
        StandIn.tap(main.getSupportFragmentManager().findFragmentByTag("TMainPageFragment").getView(), "意见反馈");
        StandIn.logIn(nextStarted(), "13700002003");
        // The token just stored by the login is registered as an e-card user, so the mine tab can
        // load a card header for this session.
        server.ecard.addUser(AppProxy.getInstance().getUserService().getToken(), "钱七");

        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The 退出登录 row shows that the mine tab switched to its signed-in state even though it was
        // hidden during the login.
        assertNotNull(StandIn.find(mine, "退出登录"));
        StandIn.waitFor("the e-card header", () -> StandIn.find(mine, EcardView.class) != null && StandIn.find(mine,
                EcardView.class).findViewById(R.id.pasc_ecard_view_rout).getVisibility() == View.VISIBLE);
    }

    /**
     * The main screen on the mine tab, signed in as the certified e-card user of token, or signed
     * out when token is null.
     */
    private static FragmentActivity mineTab(String token) {
        // Logging out clears any user left by an earlier test, since the user service is shared
        // across tests.
        if (token == null) {
            AppProxy.getInstance().getUserService().logout(RuntimeEnvironment.getApplication());
        } else {
            Map<String, String> user = new HashMap<>();
            user.put("token", token);
            // idPassed "1" marks the user as certified for the e-card flow.
            user.put("idPassed", "1");
            AppProxy.getInstance().getUserManager().onLogin(user);
            // Clears the cached list so the list loaded for an earlier user is not reused for this
            // token.
            EcardBagManager.getInstance().clearCache();
        }
        // The tab index is passed as the String "1", not an int.
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("tabIndex", "1")).setup().get();
        // Moves the main looper's clock 300 ms forward, so tasks delayed up to then also run
        // before the tab is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return main;
    }

    private static View mine(FragmentActivity main) {
        // The fragment is looked up by its tag; its view is what the helpers search and tap.
        return main.getSupportFragmentManager().findFragmentByTag("TMinePageFragment").getView();
    }

    private static Intent nextStarted() {
        // Each call takes one intent off the application's queue and returns null once the queue
        // is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theCreditRowSignedOutAsksForLoginThenShowsTheScore() throws Exception {
        // Signed out, the credit row opens the login first; after StandIn.logIn the next start
        // must be CreditScoreActivity.
        StandIn.tap(mine(mineTab(null)), "我的信用");
        StandIn.logIn(nextStarted(), "13700002001");
        assertEquals(CreditScoreActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aLoginThatWasLeftOpensNothingLater() throws Exception {
        View mine = mine(mineTab(null));
        StandIn.tap(mine, "我的信用");
        // The login is torn down without logging in, so the credit request is dropped.
        Robolectric.buildActivity(LoginActivity.class, nextStarted()).setup().pause().stop().destroy();

        // A later login through the 登录 row completes normally.
        StandIn.tap(mine, "登录");
        StandIn.logIn(nextStarted(), "13700002002");
        Intent next;
        // Drains every start after that login; none may be the credit screen left over from the
        // abandoned request.
        while ((next = nextStarted()) != null) {
            assertNotEquals(CreditScoreActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
