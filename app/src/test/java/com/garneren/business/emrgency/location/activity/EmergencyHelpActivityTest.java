package com.garneren.business.emrgency.location.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.PoiItem;
import com.garneren.business.R;
import com.garneren.lib.nearby.map.NearbyMapActivityTest;
import com.pingan.smt.ui.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandIn;

/**
 * 应急求助 from the home tab: the device's fix and the places near it as candidates, the fix
 * checked; a place found by keyword on the search screen comes back first and checked.
 */
@RunWith(RobolectricTestRunner.class)
public class EmergencyHelpActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Brought up once for the class, before any activity makes a network call.
        StandIn.server();
    }

    @Test
    public void homeCellListsCandidatesAndTakesAPlaceFoundBySearch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Must run before MainActivity is built, so the location the screens read is already set.
        NearbyMapActivityTest.locateDeviceAt(app, 22.5400, 114.0530);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains posted main-thread work so the home fragment has its view before it is searched.
        shadowOf(Looper.getMainLooper()).idle();
        // The match is the view showing the label, which need not be the clickable one.
        View cell = StandIn.find(
                main.getSupportFragmentManager().findFragmentByTag("TMainPageFragment").getView(), "应急求助");
        // Climbs to the nearest ancestor that has a click listener, which is the cell that handles
        // the tap.
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap only recorded this intent, so the help page is built from it on the next lines.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(EmergencyHelpActivity.class.getName(), started.getComponent().getClassName());

        EmergencyHelpActivity help = Robolectric.buildActivity(EmergencyHelpActivity.class, started).setup().get();
        assertTrue(((TextView) help.findViewById(R.id.emergency_tv_tips)).getText().toString().contains("110"));
        RecyclerView candidates = help.findViewById(R.id.emergency_rv_address);
        // Three rows are the device's fix plus the places near it; loading is asynchronous, so
        // this polls instead of asserting at once.
        StandIn.waitFor("fix and nearby places", () -> candidates.getAdapter().getItemCount() == 3);
        // The checked candidate is the fix, whose snippet is the region the coordinates resolve
        // to.
        assertEquals("广东省深圳市福田区", help.getSelectedAddress().getSnippet());
        // Without a measure and layout pass the RecyclerView creates no child rows, and getChildAt
        // would return null.
        layout(candidates);
        assertEquals("福田交通枢纽", text(candidates.getChildAt(1), R.id.tv_title));

        help.findViewById(R.id.emergency_btn_search).performClick();
        Intent searchIntent = shadowOf(help).getNextStartedActivity();
        assertEquals(PoiSearchActivity.class.getName(), searchIntent.getComponent().getClassName());
        // The search screen is handed the current fix, and its city bounds the keyword search.
        assertEquals("深圳市", ((AMapLocation) searchIntent.getParcelableExtra("location_info")).getCity());

        PoiSearchActivity search = Robolectric.buildActivity(PoiSearchActivity.class, searchIntent).setup().get();
        ((TextView) search.findViewById(R.id.et_search)).setText("莲花山");
        RecyclerView results = search.findViewById(R.id.recyclerview);
        StandIn.waitFor("search results", () -> results.getAdapter().getItemCount() >= 1);
        layout(results);
        // Tapping a result finishes the search screen with that place as its result.
        results.getChildAt(0).performClick();
        assertTrue(search.isFinishing());
        // Delivers that result by hand, using the same request intent the help page started with.
        shadowOf(help).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());

        PoiItem chosen = help.getSelectedAddress();
        assertEquals("莲花山公园", chosen.getTitle());
        // The chosen place joins the three earlier candidates rather than replacing them.
        assertEquals(4, candidates.getAdapter().getItemCount());
    }

    /**
     * Gives the list a fixed 1080 by 1920 size so it binds the rows that fit on screen.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
