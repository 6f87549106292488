/*
 * Opens WeatherDetailActivity for a city under Robolectric and checks its RecyclerView of cards,
 * the tip shown for a city without data, and the city popup opened from the title, including a
 * re-located city. setUp pins the weather clock of the server from StandIn.server() to a fixed day
 * at hour 12, so temperatures and states are the same every run. It also runs IO work on the
 * calling thread, and tearDown restores RxJava's schedulers.
 */
package com.garneren.business.weather.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garneren.business.weather.R;
import com.garneren.business.weather.activity.WeatherDetailActivity;
import com.garneren.lib.weather.manager.WeatherManager;
import com.pingan.smt.ui.activity.LimitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.StandIn;
import server.StandInServer;

/**
 * The weather detail screen shows the stand-in's detail of the city as its cards, one per part.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherRecyclerViewTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.server();
    }

    @Before
    public void setUp() {
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.MARCH, 1);
        // Every test reads values that depend on this day and hour, so the clock must be set
        // before any screen opens.
        server.weather.setNow(day, 12);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private WeatherDetailActivity open(String city) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeatherDetailActivity.class);
        // The screen reads cityName and showName from the intent. Both carry the same city here,
        // and the title shows it.
        intent.putExtra("cityName", city);
        intent.putExtra("showName", city);
        WeatherDetailActivity activity = Robolectric.buildActivity(WeatherDetailActivity.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View card(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates and binds a holder straight from the adapter, so a card at any position can be
        // inspected whether or not the list has laid it out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void showsTheCitysCards() {
        WeatherDetailActivity activity = open("深圳市");
        WeatherRecyclerView list = activity.findViewById(R.id.weather_recycler_view);

        assertEquals("深圳市", ((TextView) activity.findViewById(R.id.tv_weather_title)).getText().toString());
        // live, hourly, seven days, air quality, life indexes, each its own kind of card
        assertEquals(5, list.getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            // Each position has its own view type equal to its index, which fixes the order of the
            // cards.
            assertEquals(i, list.getAdapter().getItemViewType(i));
        }
        View live = card(list, 0);
        // noon in Shenzhen on the first day: low 22, high 29, so 27
        assertEquals("27°", ((TextView) live.findViewById(R.id.tv_realtime_tmp)).getText().toString());
        assertEquals("多云", ((TextView) live.findViewById(R.id.tv_realtime_state)).getText().toString());
        View hourly = card(list, 1);
        // The hourly card holds eight entries in its row.
        assertEquals(8, ((android.view.ViewGroup) hourly.findViewById(R.id.ll_hourly)).getChildCount());
        View aqi = card(list, 3);
        assertEquals("PM2.5：18", ((TextView) aqi.findViewById(R.id.tv_aqi_pm25)).getText().toString());
    }

    @Test
    public void aCityWithoutWeatherShowsTheTip() {
        WeatherDetailActivity activity = open("拉萨");
        WeatherRecyclerView list = activity.findViewById(R.id.weather_recycler_view);

        // A city the server has no weather for yields a single card, the tip.
        assertEquals(1, list.getAdapter().getItemCount());
        View tip = card(list, 0);
        assertEquals("暂无该城市的天气数据",
                ((TextView) tip.findViewById(R.id.tv_weather_tip)).getText().toString());
    }

    @Test
    public void theTitleOpensTheCityListAndAChosenCityLoads() throws Exception {
        WeatherDetailActivity activity = open("深圳市");
        activity.findViewById(R.id.tv_weather_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView cities = popup.getContentView().findViewById(R.id.city_list_recyclerview);
        // Row 0 of the city list is the first city. Tapping it must close the popup, make it the
        // selected city and reload both the title and the cards.
        assertEquals("北京市", ((TextView) cities.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_city_name)).getText().toString());
        cities.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(popup.isShowing());
        assertEquals("北京市", WeatherManager.getInstance().getSelectedCity().getCity());
        assertEquals("北京市", ((TextView) activity.findViewById(R.id.tv_weather_title)).getText().toString());
        View live = card((RecyclerView) activity.findViewById(R.id.weather_recycler_view), 0);
        // The live card now shows the chosen city's state, so the detail was fetched again for
        // that city.
        assertEquals("霾", ((TextView) live.findViewById(R.id.tv_realtime_state)).getText().toString());

        // re-locate, once the user agreed on the consent screen, finds the device in Futian
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(114.05);
        fix.setTime(System.currentTimeMillis());
        // The shadow LocationManager hands back this fix as the GPS provider's last known
        // location.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Taps the consent button of LimitActivity, then reopens the popup from the title to reach
        // its re-locate button.
        Robolectric.buildActivity(LimitActivity.class).setup().get()
                .findViewById(com.pingan.smt.R.id.tv_botton).performClick();
        activity.findViewById(R.id.tv_weather_title).performClick();
        TextView located = popup.getContentView().findViewById(R.id.location_city);
        popup.getContentView().findViewById(R.id.restart_location).performClick();
        // The row is awaited by repeated checks through StandIn.waitFor, not by a single idle of
        // the main looper.
        StandIn.waitFor("the location row", () -> located.getVisibility() == View.VISIBLE);
        assertEquals("深圳市 福田区", located.getText().toString());
        located.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing the located row marks the selection as a location and titles the screen with
        // the district part of the row's text.
        assertTrue(WeatherManager.getInstance().getSelectedCity().isLocation());
        assertEquals("福田区", ((TextView) activity.findViewById(R.id.tv_weather_title)).getText().toString());
    }
}
