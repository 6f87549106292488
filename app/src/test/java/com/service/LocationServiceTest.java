/*
 * Builds LocationService directly on the test application, binds it with onBind and talks to it
 * through Messengers as a client would. putFix plants last known locations of a chosen age in the
 * shadow LocationManager. locate sends one MSG_LOCATE whose replyTo handler runs on the main
 * looper and stores the reply bundle in answer, polling until it arrives or ten seconds pass. The
 * tests read errorCode and location from that bundle.
 */
package com.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The location service as a client binds it: a locate message sent through the bound Messenger is
 * answered with the last known fix, or with why there is none.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    private Application app;
    private LocationService service;
    /**
     * Written by the reply handler; null until a reply arrives.
     */
    private Bundle answer;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        service = new LocationService(app);
        // The service is created by hand, so onCreate is called here and onDestroy in tearDown.
        service.onCreate();
    }

    @After
    public void tearDown() {
        service.onDestroy();
    }

    private void putFix(String provider, long ageMs) {
        Location fix = new Location(provider);
        fix.setLatitude(31.98);
        fix.setLongitude(120.89);
        // Backdating the fix time sets its age relative to now.
        fix.setTime(System.currentTimeMillis() - ageMs);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(provider, fix);
    }

    private Bundle locate(Intent bindIntent) throws Exception {
        Messenger messenger = new Messenger(service.onBind(bindIntent));
        // Cleared before each request, so a reply from an earlier locate cannot end this wait.
        answer = null;
        Message request = Message.obtain(null, ServiceCore.MSG_LOCATE);
        // Replies go to the main looper, which runs only when the poll loop idles it.
        request.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answer = msg.getData();
            }
        });
        messenger.send(request);
        long end = System.currentTimeMillis() + 10000;
        // On a timeout answer stays null and is returned as such.
        while (answer == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer;
    }

    @Test
    public void aBoundClientGetsTheFreshestFix() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The network fix is 1 s old and the GPS fix 5 s old; the fresher network fix must be
        // chosen.
        putFix(LocationManager.NETWORK_PROVIDER, 1000);
        putFix(LocationManager.GPS_PROVIDER, 5000);

        Bundle answer = locate(new Intent());

        assertEquals(ServiceCore.ERROR_NONE, answer.getInt("errorCode"));
        Location fix = answer.getParcelable("location");
        assertEquals(LocationManager.NETWORK_PROVIDER, fix.getProvider());
        assertEquals(31.98, fix.getLatitude(), 1e-9);
    }

    @Test
    public void aFixOlderThanTheBindIntentAllowsIsNotGiven() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Worked example: a 10 s old GPS fix is given for a plain intent, but with cacheTime 5000
        // ms it is too old, so the reply carries ERROR_NO_FIX.
        putFix(LocationManager.GPS_PROVIDER, 10 * 1000);

        assertEquals(ServiceCore.ERROR_NONE, locate(new Intent()).getInt("errorCode"));
        assertEquals(ServiceCore.ERROR_NO_FIX, locate(new Intent().putExtra("cacheTime", 5000L)).getInt("errorCode"));
    }
}
