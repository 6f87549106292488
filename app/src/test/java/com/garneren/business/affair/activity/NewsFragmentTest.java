/*
 * Runs NewsFragment inside a bare Robolectric FragmentActivity against the server from
 * StandIn.server(). That server is seeded once for the class with twelve news of one type and one
 * of another. Each test adds the fragment with a type argument, idles the main looper so the load
 * settles, and then reads the adapter's rows. The tests cover pages of ten ordered newest first, a
 * second page appended by pageNum++ and loadNews(), rows limited to the requested type, and a
 * reload on pause and resume that drops news removed from the server.
 */
package com.garneren.business.affair.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.garneren.business.affair.db.NewsInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.StandIn;
import server.StandInServer;

/**
 * The government news list of one type: pages of 10, newest first, from the stand-in's news.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    /**
     * The seeded news stay for the whole class, so a test that adds news uses a type of its own
     * and leaves the other counts intact.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.server();
        // Item i is stamped i minutes (60,000 ms) after a fixed base, so 政策12 is newest and 政策1
        // oldest. A newest-first page of ten runs from 政策12 down to 政策3, which leaves 政策2 and 政策1
        // for page two.
        for (int i = 1; i <= 12; i++) {
            server.news.addNews("policy", "政策" + i, "市政府办公室", 1_700_000_000_000L + i * 60_000L, i);
        }
        // A single news of a different type lets showsOnlyItsOwnType see whether the type filter
        // holds.
        server.news.addNews("notice", "停水通知", "水务局", 1_700_000_000_000L, 3);
    }

    @Before
    public void setUp() {
        // Work subscribed on the IO scheduler runs on the calling thread instead, so a request is
        // finished by the time the looper is idled.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Restores the default schedulers so the override does not reach other test classes.
        RxJavaPlugins.reset();
    }

    /**
     * Adds a NewsFragment for the given type as the activity content. It then idles the main
     * looper so the first page is in the adapter before the caller asserts.
     */
    private NewsFragment show(String type) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        // commitNow attaches the fragment at once, so its view exists before the looper is idled.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void showsTheNewestPageThenTheNext() {
        NewsFragment fragment = show("policy");

        assertEquals(10, fragment.adapter.getData().size());
        assertEquals("政策12", ((NewsInfo) fragment.adapter.getData().get(0)).title);
        assertEquals("政策3", ((NewsInfo) fragment.adapter.getData().get(9)).title);

        // The next page is appended after the first ten, which gives 12 rows with the oldest last.
        fragment.pageNum++;
        fragment.loadNews();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(12, fragment.adapter.getData().size());
        assertEquals("政策1", ((NewsInfo) fragment.adapter.getData().get(11)).title);
    }

    @Test
    public void newsWithdrawnMeanwhileLeaveTheListOnReturn() {
        // No other test uses this type, so the one row seen is this news; the returned id lets the
        // test remove it later.
        String id = server.news.addNews("withdrawn", "已撤回的通知", "政务办", 1_700_000_000_000L, 1);
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putString("type", "withdrawn");
        fragment.setArguments(args);
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StandIn.texts(fragment.getView()).contains("已撤回的通知"));

        server.news.removeNews(id);
        // Pausing and resuming the activity is expected to reload the list and notice that the
        // news is gone.
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(StandIn.texts(fragment.getView()).contains("已撤回的通知"));
    }

    @Test
    public void showsOnlyItsOwnType() {
        NewsFragment fragment = show("notice");

        // Only the notice item matches, even though 13 news sit on the server.
        assertEquals(1, fragment.adapter.getData().size());
        assertEquals("水务局", ((NewsInfo) fragment.adapter.getData().get(0)).publishUnit);
    }
}
