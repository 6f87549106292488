/*
 * Checks Locator.locate before and after consent. With a GPS position planted in the shadow
 * LocationManager, a first call must end in exactly one error. LimitActivity's button is then
 * clicked, and a second call must deliver one PascLocationData with that latitude, its city and
 * district. That delivered object must be the one LbsManager then holds as its last location.
 * StandIn.server() is started once for the class.
 */
package com.garneren.lib.nearby.map.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.garneren.lib.lbs.LbsManager;
import com.garneren.lib.lbs.location.bean.PascLocationData;
import com.pingan.smt.ui.activity.LimitActivity;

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
 * One-shot location through the AMap location client stand-in: refused until the user has agreed
 * on the consent screen, then the device's fix with its district from the stand-in's AMap host.
 */
@RunWith(RobolectricTestRunner.class)
public class LocatorTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.server();
    }

    @Test
    public void locateAnswersTheDeviceFixWithItsDistrictOnceTheUserAgreed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(114.05);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        List<Throwable> errors = new ArrayList<>();
        // Subscribed with an empty success handler. The assert right after requires the error to
        // arrive before subscribe returns.
        Locator.locate(app, true).subscribe(data -> { }, errors::add);
        assertEquals(1, errors.size());

        LimitActivity consent = Robolectric.buildActivity(LimitActivity.class).setup().get();
        // The second locate call below is expected to succeed only after this click on
        // LimitActivity's tv_botton.
        consent.findViewById(com.pingan.smt.R.id.tv_botton).performClick();

        List<PascLocationData> found = new ArrayList<>();
        Locator.locate(app, true).subscribe(found::add, errors::add);
        // The wait ends on either a location or a second error, so a failure is not waited out;
        // errors.toString() in the next assert then shows what went wrong.
        StandIn.waitFor("a location", () -> !found.isEmpty() || errors.size() > 1);
        assertEquals(errors.toString(), 1, found.size());
        assertEquals(22.54, found.get(0).getLatitude(), 1e-9);
        assertEquals("深圳市", found.get(0).getCity());
        assertEquals("福田区", found.get(0).getDistrict());
        // Identity, not equality: LbsManager must keep the very object that was delivered.
        assertTrue(LbsManager.getInstance().getLastLocation() == found.get(0));
    }
}
