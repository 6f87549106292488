/*
 * Runs the e-card activities under Robolectric against the server from StandIn.server(). Before
 * each test, three cards are put on the server, a user with a fresh token is added and signed in,
 * and the EcardBagManager cache is cleared, so no test sees another's bindings. Most tests first
 * bind all three cards through EcardAddActivity. They then open the list, sort or unbind screen,
 * or the home strip view, and compare what it shows with the server's bound list and the manager's
 * cached list. Loads are awaited with StandIn.waitFor, and RecyclerViews are measured and laid out
 * by hand so that their child rows exist.
 */
package com.garneren.business.ecardbag.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garneren.business.bike.R;
import com.garneren.business.ecardbag.activity.EcardAddActivity;
import com.garneren.business.ecardbag.activity.EcardListActivity;
import com.garneren.business.ecardbag.activity.EcardSortActivity;
import com.garneren.business.ecardbag.activity.EcardUnbindActivity;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.ecardbag.EcardBagManager;
import com.garneren.lib.ecardbag.net.resq.EcardInfoResq;
import com.garneren.lib.ecardbag.out.EcardManagerImpl;
import com.garneren.lib.ecardbag.out.EcardManagerInter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StandIn;
import server.StandInServer;

/**
 * The e-card screens against the server stand-in: cards added from the relation list show in the
 * card list, the sort screen saves a new order (the open list follows it), the unbind screen
 * unbinds a card, a user without certification sees the description, and the home strip.
 */
@RunWith(RobolectricTestRunner.class)
public class EcardScreensTest {

    private static StandInServer server;
    /**
     * Counts across tests, so each test gets a new user whose bound list starts empty.
     */
    private static int users;
    private String token;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.server();
    }

    @Before
    public void setUp() {
        // The same three cards are put before every test. With a new token each time, no bindings
        // carry over.
        server.ecard.putCard("c1", "社保卡", "人社局", "440301199001011234", "", 1);
        server.ecard.putCard("c2", "驾驶证", "交警支队", "440301199001011234", "", 1);
        server.ecard.putCard("c3", "居住证", "公安局", "440301199001011234", "", 1);
        token = "screens-" + (++users);
        server.ecard.addUser(token, "李四");
        // idPassed "1" is the certified case; withoutCertificationTheListShowsTheDescription signs
        // in again with "0".
        signIn("1");
        // Clearing the cache makes the screens fetch this user's cards instead of reusing the
        // previous test's list.
        EcardBagManager.getInstance().clearCache();
    }

    private void signIn(String idPassed) {
        Map<String, String> user = new HashMap<>();
        user.put("token", token);
        user.put("idPassed", idPassed);
        AppProxy.getInstance().getUserManager().onLogin(user);
    }

    /**
     * A RecyclerView creates child rows only once it is laid out. Measuring it exactly at 1080 by
     * 4000 px and laying it out to that size gives a tall area, so getChildAt can reach the rows
     * these tests read.
     */
    private static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> ids(List<EcardInfoResq.EcardInfoBean> cards) {
        List<String> ids = new ArrayList<>();
        for (EcardInfoResq.EcardInfoBean card : cards) {
            ids.add(card.identifier);
        }
        return ids;
    }

    /** Binds every card of the relation list through the add screen. */
    private void addAll() throws Exception {
        final EcardAddActivity add = Robolectric.buildActivity(EcardAddActivity.class).setup().get();
        final RecyclerView relation = add.findViewById(R.id.rv_relation);
        // Save waits until all three relation rows are loaded, and the tests then expect c1, c2
        // and c3 to be bound in that order.
        StandIn.waitFor("relation list", () -> relation.getAdapter().getItemCount() == 3);
        add.findViewById(R.id.tv_save).performClick();
        // The screen finishing marks the bind request as done.
        StandIn.waitFor("add screen closed", add::isFinishing);
    }

    private EcardListActivity openList() throws Exception {
        final EcardListActivity list = Robolectric.buildActivity(EcardListActivity.class).setup().get();
        final RecyclerView cards = list.findViewById(R.id.rv_card_list);
        // Waits for the first load only; callers lay the list out themselves before reading rows.
        StandIn.waitFor("card list", () -> cards.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void addedCardsShowInTheListAndItsMenuOpensSort() throws Exception {
        addAll();
        // The server keeps the cards in the order they were bound.
        assertEquals(Arrays.asList("c1", "c2", "c3"), server.ecard.getBound(token));

        EcardListActivity list = openList();
        RecyclerView cards = laidOut(list, R.id.rv_card_list);
        assertEquals(3, cards.getAdapter().getItemCount());
        assertEquals("社保卡", text(cards.getChildAt(0), R.id.card_header_sub_title));
        assertEquals("居住证", text(cards.getChildAt(2), R.id.card_header_sub_title));
        // The manager's cache holds the same order the list shows.
        assertEquals(Arrays.asList("c1", "c2", "c3"), ids(EcardBagManager.getInstance().getEcardList()));

        list.findViewById(R.id.iv_more).performClick();
        // The menu is a PopupWindow read back from the shadow application, and its sort row is
        // tapped.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.ll_sort).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(EcardSortActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void sortSavesTheNewOrderAndTheOpenListFollows() throws Exception {
        addAll();
        EcardListActivity list = openList();

        // The list screen stays open while the sort screen saves, to check that it reorders
        // without being opened again.
        final EcardSortActivity sort = Robolectric.buildActivity(EcardSortActivity.class).setup().get();
        final RecyclerView rows = sort.findViewById(R.id.rv_sort);
        StandIn.waitFor("sort list", () -> rows.getAdapter().getItemCount() == 3);
        // what a drag of the last card to the top does
        ((SortAdapter) rows.getAdapter()).moveItem(2, 0);
        // Moving index 2 to 0 turns c1, c2, c3 into c3, c1, c2, and saving sends that order.
        sort.findViewById(R.id.tv_save).performClick();
        StandIn.waitFor("sort screen closed", sort::isFinishing);

        assertEquals(Arrays.asList("c3", "c1", "c2"), server.ecard.getBound(token));
        assertEquals(Arrays.asList("c3", "c1", "c2"), ids(EcardBagManager.getInstance().getEcardList()));
        // Laying out the list that was already open shows 居住证 (c3) first, so it picked up the new
        // order.
        RecyclerView cards = laidOut(list, R.id.rv_card_list);
        assertEquals("居住证", text(cards.getChildAt(0), R.id.card_header_sub_title));
    }

    @Test
    public void unbindRemovesTheTappedCard() throws Exception {
        addAll();
        final EcardUnbindActivity unbind = Robolectric.buildActivity(EcardUnbindActivity.class).setup().get();
        final RecyclerView rows = unbind.findViewById(R.id.rv_unbind);
        StandIn.waitFor("unbind list", () -> rows.getAdapter().getItemCount() == 3);
        // Row 1 is c2, and its delete icon unbinds it, which leaves c1 and c3.
        laidOut(unbind, R.id.rv_unbind).getChildAt(1).findViewById(R.id.iv_delect).performClick();
        StandIn.waitFor("card gone", () -> rows.getAdapter().getItemCount() == 2);

        assertEquals(Arrays.asList("c1", "c3"), server.ecard.getBound(token));
        assertEquals(Arrays.asList("c1", "c3"), ids(EcardBagManager.getInstance().getEcardList()));
        // After the removal c3 moves up to index 1, so it is read again after a fresh layout.
        assertEquals("居住证", text(laidOut(unbind, R.id.rv_unbind).getChildAt(1), R.id.tv_name));
    }

    @Test
    public void withoutCertificationTheListShowsTheDescription() throws Exception {
        addAll();
        // The cards stay bound, but signing in with idPassed "0" makes the list show the
        // empty-state description instead of them.
        signIn("0");
        EcardListActivity list = Robolectric.buildActivity(EcardListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, list.findViewById(R.id.status_empty).getVisibility());
        assertEquals(list.getString(R.string.pasc_ecard_unlogin_tip), text(list.findViewById(R.id.status_empty), R.id.tv_empty));
        assertEquals(View.GONE, list.findViewById(R.id.rv_card_list).getVisibility());
    }

    @Test
    public void homeStripShowsTheBoundCards() throws Exception {
        addAll();
        final FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        final List<String> told = new ArrayList<>();
        EcardManagerImpl.getInstance().refresh();
        // The strip is added to a bare FrameLayout. The callback records success, or failure with
        // its code, and the test waits until one of them arrives.
        EcardManagerImpl.getInstance().addEcardView(RuntimeEnvironment.getApplication(), parent,
                EcardManagerInter.ADD_ECARD_VIEW_LIST_TYPE.TYPE_SIMPLE_TOP_VIEW, new EcardManagerInter.AddEcardViewCallback() {
                    @Override
                    public void onScucess() {
                        told.add("success");
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        told.add("failed " + code);
                    }
                });
        StandIn.waitFor("strip", () -> !told.isEmpty());
        assertEquals(Arrays.asList("success"), told);
        // The strip's first child holds one view per bound card.
        assertEquals(3, ((LinearLayout) parent.getChildAt(0)).getChildCount());

        // a tapped card opens the list with that card
        ((LinearLayout) parent.getChildAt(0)).getChildAt(1).performClick();
        // Tapping the second card, c2, passes its id to the list screen as EXTRA_ID.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EcardListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c2", next.getStringExtra(EcardListActivity.EXTRA_ID));
    }
}
