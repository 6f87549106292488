/*
 * Seeds one house deal into the server's city data, fetches the housing data board through
 * DataBoardRepository, and checks that exactly one DataBoardHouse arrives. Success values and
 * errors go into the same list, so an error would show up as an object of the wrong type, and its
 * text becomes the failure message.
 */
package com.garneren.business.life.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garneren.business.life.bean.DataBoardHouse;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.StandIn;
import server.StandInServer;

/**
 * The housing data board comes from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBoardRepositoryTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.server();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void theDataBoardComes() {
        // Set inside the test instead of in a @Before method; tearDown still resets it.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        server.cityData.addHouseDeal(true, 100, 2000000);
        List<Object> results = new ArrayList<>();
        // onNext and onError both add to results, so one entry means a single emission or a single
        // error, which the instanceof check tells apart.
        DataBoardRepository.fetchDataBoard().subscribe(results::add, results::add);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertTrue(String.valueOf(results.get(0)), results.get(0) instanceof DataBoardHouse);
    }
}
