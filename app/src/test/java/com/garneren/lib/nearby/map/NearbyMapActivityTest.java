/*
 * Exercises the nearby-places screen under Robolectric. A GPS position is planted in the shadow
 * LocationManager, MainActivity is built and its home fragment's cell clicked, and the intent that
 * click starts is used to build NearbyMapActivity. The test then reads the category and place
 * views, waiting with StandIn.waitFor on the status text, and clicks a place to check the
 * navigation intent. A second test opens the same screen through MapServiceProvider.
 * StandIn.server() is started once for the class, before any test.
 */
package com.garneren.lib.nearby.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.garneren.business.life.map.service.MapServiceProvider;
import com.garneren.lib.nearby.R;
import com.garneren.lib.nearby.activity.NearbyNavigationActivity;
import com.pingan.smt.ui.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.StandIn;

/**
 * 周边生活 from the home tab: the categories the shipped switches enable, the places the stand-in
 * finds near the device for the chosen one, a tapped place opens its navigation; the router's
 * map service opens the same screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyMapActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.server();
    }

    @Test
    public void homeCellShowsEnabledCategoriesAndPlacesNearTheDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Planted before MainActivity is built, so any location read from then on sees this
        // position.
        locateDeviceAt(app, 22.5400, 114.0530);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs pending main-thread work so the home fragment's view exists before it is searched.
        shadowOf(Looper.getMainLooper()).idle();
        View cell = StandIn.find(main.getSupportFragmentManager().findFragmentByTag("TMainPageFragment").getView(), "周边生活");
        // The view holding the text need not be the clickable one, so the walk goes up through the
        // parents to the first view with a click listener.
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the intent off the shadow application's queue without
        // launching anything, so the test builds the activity from that intent itself.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NearbyMapActivity.class.getName(), started.getComponent().getClassName());

        NearbyMapActivity nearby = Robolectric.buildActivity(NearbyMapActivity.class, started).setup().get();
        List<String> categories = StandIn.texts(nearby.findViewById(R.id.nearby_map_categories));
        assertTrue(categories.toString(), categories.contains("银行"));
        assertFalse("switched off in the config", categories.contains("照相馆"));
        TextView status = nearby.findViewById(R.id.nearby_map_status);
        // The first category is searched when the screen opens, and its no-results status text is
        // awaited before the bank category is clicked.
        StandIn.waitFor("first category searched", () -> "附近没有找到便利店".contentEquals(status.getText()));

        StandIn.find(nearby.findViewById(R.id.nearby_map_categories), "银行").performClick();
        // The status text carries the count of places found, here one.
        StandIn.waitFor("banks found", () -> "附近的银行（1 处）".contentEquals(status.getText()));
        ListView places = nearby.findViewById(R.id.nearby_map_places);
        // Under Robolectric a ListView creates no item views until populateItems, so getChildAt(0)
        // would be null without this call.
        shadowOf(places).populateItems();
        assertTrue(StandIn.texts(places.getChildAt(0)).contains("招商银行(福田支行)"));

        shadowOf(places).performItemClick(0);
        // The intent is taken from the activity's shadow; its endName extra carries the tapped
        // place's name.
        Intent navigation = shadowOf(nearby).getNextStartedActivity();
        assertEquals(NearbyNavigationActivity.class.getName(), navigation.getComponent().getClassName());
        assertEquals("招商银行(福田支行)", navigation.getStringExtra("endName"));
    }

    @Test
    public void mapServiceOpensTheNearbyMap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // null is passed as the second argument, and the call must still start the nearby map from
        // the given activity.
        MapServiceProvider.getMapService().open(activity, null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(NearbyMapActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * Marks the AMap privacy notice as shown and agreed, which the AMap location client requires
     * before it will run. It then sets a GPS last-known location with the given coordinates on the
     * shadow LocationManager.
     */
    public static void locateDeviceAt(Context app, double latitude, double longitude) {
        AMapLocationClient.updatePrivacyShow(app, true, true);
        AMapLocationClient.updatePrivacyAgree(app, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Stamped with the current time, so the location's age is near zero when it is read.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }
}
