/*
 * Runs the WeatherManager singleton against the weather part of a StandInServer shared by the
 * class, with the server's clock fixed to one day at hour 12 before each test. setUp reinitialises
 * the manager with the application and the "api" service path; tearDown clears the WeatherUrls
 * host override and destroys FlowManager, ending the database state between tests. Queries for a
 * city the server has no weather for give null from both the info and the detail call.
 */
package com.garneren.lib.weather.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.garneren.lib.weather.api.WeatherUrls;
import com.garneren.lib.weather.data.WeatherDetail;
import com.garneren.lib.weather.data.WeatherIndexOfLife;
import com.garneren.lib.weather.data.WeatherInfo;
import com.garneren.lib.weather.data.params.WeatherCityInfo;
import com.pingan.smt.R;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import server.StandIn;
import server.StandInServer;

/**
 * WeatherManager's city state and its weather queries against the stand-in's weather service,
 * with the last answer per city kept in the weather tables.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherManagerTest {

    private static StandInServer server;
    private final WeatherManager manager = WeatherManager.getInstance();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.server();
    }

    @Before
    public void setUp() {
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.MARCH, 1);
        // Fixes what the server treats as now, so the expected current values and the forecast
        // dates do not depend on the real clock.
        server.weather.setNow(day, 12);
        manager.init(RuntimeEnvironment.getApplication());
        manager.setServicePath("api");
    }

    @After
    public void tearDown() {
        WeatherUrls.setHost(null);
        FlowManager.destroy();
    }

    @Test
    public void loadsTodaysWeatherOfTheCity() {
        WeatherInfo info = manager.loadWeatherInfo(new WeatherCityInfo("深圳市"));

        assertEquals("多云", info.cond_txt);
        assertEquals("27", info.tmp); // 22 at 6 o'clock to 29 at 15 o'clock
        assertEquals("优", info.qlty);
        assertEquals("深圳市", info.city);
    }

    @Test
    public void detailHoldsTheWeeksForecastAndLifeIndexes() {
        WeatherDetail detail = manager.loadWeatherDetail(new WeatherCityInfo("上海"));

        assertEquals("小雨", detail.now.weatherState);
        assertEquals("良", detail.aqi.aqiType);
        assertEquals(7, detail.forecast.size());
        // Seven days counted from the fixed day put the last entry, index 6, six days after it.
        assertEquals("2026-03-07", detail.forecast.get(6).date);
        assertEquals(8, detail.hourly.size());
        WeatherIndexOfLife carWashing = detail.lifeIndex.get(1);
        assertEquals("cw", carWashing.type);
        assertEquals("不宜", carWashing.brf);
    }

    @Test
    public void lastAnswerIsServedWhenTheServerCannotBeReached() {
        WeatherCityInfo city = new WeatherCityInfo("北京");
        // Both calls run while the server is reachable, so answers for this city exist before the
        // host is switched.
        manager.loadWeatherInfo(city);
        manager.loadDetailedForecast(city);

        // Requests are pointed at port 1 on the loopback address, which the test does not serve,
        // so they fail and the following reads must come from the answers stored earlier.
        WeatherUrls.setHost("http://127.0.0.1:1/");

        assertEquals("霾", manager.loadWeatherForecast(city).cond_txt);
        WeatherDetail cached = manager.loadWeatherDetail(city);
        assertEquals("轻度污染", cached.aqi.aqiType);
        assertEquals(7, cached.forecast.size());
        assertEquals("小雪", cached.forecast.get(5).weatherState);
    }

    @Test
    public void cityWithoutWeatherGivesNothing() {
        assertNull(manager.loadWeatherInfo(new WeatherCityInfo("火星")));
        assertNull(manager.loadWeatherDetail(new WeatherCityInfo("火星")));
    }

    @Test
    public void conditionTextMapsToItsIcon() {
        assertEquals(R.drawable.weather_icon_rain, manager.lookupCityCode(RuntimeEnvironment.getApplication(), "小雨"));
        assertEquals(R.drawable.weather_icon_sunny, manager.lookupCityCode(RuntimeEnvironment.getApplication(), "晴"));
        assertEquals(R.drawable.weather_icon_unknown, manager.lookupCityCode(RuntimeEnvironment.getApplication(), "龙卷风"));
        // lookupCityCode gives a drawable id for a condition text, with an unlisted text falling
        // back to weather_icon_unknown, while lookupCityCodeByName gives the numeric code for the
        // text.
        assertEquals(502, manager.lookupCityCodeByName("霾"));
    }

    @Test
    public void selectedCityIsKept() {
        WeatherCityInfo city = new WeatherCityInfo("上海");
        city.setDistrict("浦东新区");
        manager.saveSelectedCity(city);

        // The location text puts the district first, then the city, joined by a comma.
        assertEquals("浦东新区,上海", manager.getSelectedCity().getLocationText());
    }
}
