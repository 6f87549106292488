/*
 * Starts MainActivity, finds a news title in the marquee of the home page fragment, and taps it.
 * The test checks that the Intent this starts names NewsListActivity and carries the column type
 * as an extra. That Intent then builds a NewsListActivity whose first fragment is a NewsFragment.
 * The test polls that fragment until it shows the server's one news of that column.
 */
package com.garneren.business.affair.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.garneren.business.affair.db.NewsInfo;
import com.garneren.lib.nearby.map.NearbyMapActivityTest;
import com.pingan.smt.ui.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandIn;
import server.StandInServer;

/**
 * A tap on the home marquee's news opens the news list of its column, with the stand-in's news of
 * that type.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsListActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.server();
        // The two news have different types. The tap below opens type "2", so only the first of
        // them should reach the list.
        server.news.addNews("2", "东城片区明日停水", "水务集团", 1_700_000_000_000L, 8);
        server.news.addNews("1", "市民服务中心周六照常办公", "政务办", 1_700_000_000_000L, 5);
    }

    @Test
    public void marqueeTapShowsTheNewsOfItsColumn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The home page is looked up by its fragment tag, and its view holds the marquee.
        View home = main.getSupportFragmentManager().findFragmentByTag("TMainPageFragment").getView();
        View title = StandIn.find(home, "城区部分路段临时停水通知");
        assertNotNull("marquee news shown", title);

        title.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Under Robolectric the tap only records the start request, so the Intent is read back
        // from the shadow application instead of being launched.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("newscenter_column_type"));

        // Building the list screen from the captured Intent carries the column type into it.
        NewsListActivity list = Robolectric.buildActivity(NewsListActivity.class, started).setup().get();
        final NewsFragment news = (NewsFragment) list.getSupportFragmentManager().getFragments().get(0);
        // No scheduler override is set in this class, so the test polls with StandIn.waitFor until
        // exactly one row is present instead of idling once.
        StandIn.waitFor("news rows", () -> news.adapter.getData().size() == 1);
        assertEquals("东城片区明日停水", ((NewsInfo) news.adapter.getData().get(0)).title);
    }
}
