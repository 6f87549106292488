/*
 * Runs the weather queries as blocking Retrofit calls and keeps each good answer in the weather
 * tables, replacing the city's earlier rows. Each public method builds the request for its city
 * and passes it through execute, which yields the data or null. It then hands that result to
 * keepInfo or keepDetail. A null result makes those read the city's stored rows instead, so a
 * caller gets fresh data, the last stored answer or null, and never sees the error.
 */
package com.garneren.lib.weather.manager;

import com.garneren.lib.log.Logger;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.param.BaseParam;
import com.garneren.lib.net.resp.BaseResp;
import com.garneren.lib.weather.api.WeatherService;
import com.garneren.lib.weather.api.WeatherUrls;
import com.garneren.lib.weather.data.WeatherAqiInfo;
import com.garneren.lib.weather.data.WeatherAqiInfoAdapter;
import com.garneren.lib.weather.data.WeatherDetail;
import com.garneren.lib.weather.data.WeatherForecastInfo;
import com.garneren.lib.weather.data.WeatherForecastInfoAdapter;
import com.garneren.lib.weather.data.WeatherHourForecastInfo;
import com.garneren.lib.weather.data.WeatherHourForecastInfoAdapter;
import com.garneren.lib.weather.data.WeatherIndexOfLife;
import com.garneren.lib.weather.data.WeatherIndexOfLifeAdapter;
import com.garneren.lib.weather.data.WeatherInfo;
import com.garneren.lib.weather.data.WeatherInfoAdapter;
import com.garneren.lib.weather.data.WeatherLiveInfo;
import com.garneren.lib.weather.data.WeatherLiveInfoAdapter;
import com.garneren.lib.weather.data.params.LocalCityParams;
import com.garneren.lib.weather.data.params.WeatherCityInfo;
import com.garneren.lib.weather.data.response.WeatherResponse;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Synchronous weather queries (call them off the main thread). A good answer is stored in the
 * weather tables as the city's last answer; when the query fails, that last answer is returned,
 * or null when the city has none.
 */
class WeatherFetcher {

    private static final String TAG = "WeatherFetcher";

    static WeatherInfo fetchInfo(WeatherCityInfo cityInfo) {
        String city = cityInfo.getCity();
        // The current-weather request wraps the city in BaseParam and goes to the info URL;
        // fetchForecast hits the same URL with the bare params.
        WeatherResponse response = execute(service().fetchWeatherDetail(
                new BaseParam<>(new LocalCityParams(city)), url(WeatherUrls.getWeatherInfoUrl())));
        return keepInfo(city, response);
    }

    static WeatherInfo fetchForecast(WeatherCityInfo cityInfo) {
        String city = cityInfo.getCity();
        WeatherResponse response = execute(service().fetchWeatherForecast(
                new LocalCityParams(city), url(WeatherUrls.getWeatherInfoUrl())));
        return keepInfo(city, response);
    }

    static WeatherDetail fetchDetail(WeatherCityInfo cityInfo) {
        String city = cityInfo.getCity();
        // The detail request sends the bare city params to the detail URL; fetchDetailedForecast
        // sends them wrapped in BaseParam.
        WeatherDetail detail = execute(service().fetchWeatherInfo(
                new LocalCityParams(city), url(WeatherUrls.getWeatherDetailUrl())));
        return keepDetail(city, detail);
    }

    static WeatherDetail fetchDetailedForecast(WeatherCityInfo cityInfo) {
        String city = cityInfo.getCity();
        WeatherDetail detail = execute(service().fetchWeatherInfoData(
                new BaseParam<>(new LocalCityParams(city)), url(WeatherUrls.getWeatherDetailUrl())));
        return keepDetail(city, detail);
    }

    private static WeatherService service() {
        return ApiGenerator.createApi(WeatherService.class);
    }

    private static String url(String path) {
        String host = WeatherUrls.getHost();
        // Adds a slash only when the host lacks one: host "api" and path "w" give "api/w", and
        // host "api/" gives "api/w" too; a path that starts with a slash is not trimmed.
        return host.endsWith("/") ? host + path : host + "/" + path;
    }

    /** The answer's data, or null when the call fails or the server reports an error. */
    private static <T> T execute(Call<BaseResp<T>> call) {
        try {
            Response<BaseResp<T>> response = call.execute();
            BaseResp<T> body = response.body();
            // All three must hold: an HTTP 2xx status, a parsed body and the server's own code
            // 200. An HTTP 200 whose body carries code 500 counts as a failure.
            if (response.isSuccessful() && body != null && body.code == 200) {
                return body.data;
            }
            // Logs the HTTP status when there is no body, else the server's code and message.
            Logger.e(TAG, "weather query failed: " + (body == null ? response.code() : body.code + " " + body.msg));
        } catch (Exception e) {
            // Network and parse errors land here too, so callers see null rather than an
            // exception.
            Logger.e(TAG, "weather query failed: " + e);
        }
        return null;
    }

    private static WeatherInfo keepInfo(String city, WeatherResponse response) {
        // No fresh weather: the city's stored row, or null when it has none.
        if (response == null || response.weather == null) {
            return SQLite.select().from(WeatherInfo.class)
                    .where(WeatherInfoAdapter.CITY.eq(city)).querySingle();
        }
        WeatherInfo info = response.weather;
        // Old rows of the city go first, so the table keeps one row per city.
        SQLite.delete(WeatherInfo.class).where(WeatherInfoAdapter.CITY.eq(city)).execute();
        // A null id marks the row as not yet stored, so save() writes it as a new row whatever id
        // the answer carried.
        info.id = null;
        // The rows are keyed by the asked city, not by any city name in the answer.
        info.city = city;
        info.save();
        return info;
    }

    private static WeatherDetail keepDetail(String city, WeatherDetail detail) {
        if (detail == null) {
            return cachedDetail(city);
        }
        // All five tables are cleared for the city before any part is saved, even parts missing
        // from the answer; an answer without aqi leaves the city with no aqi row.
        SQLite.delete(WeatherLiveInfo.class).where(WeatherLiveInfoAdapter.CITY.eq(city)).execute();
        SQLite.delete(WeatherAqiInfo.class).where(WeatherAqiInfoAdapter.CITY.eq(city)).execute();
        SQLite.delete(WeatherForecastInfo.class).where(WeatherForecastInfoAdapter.CITY.eq(city)).execute();
        SQLite.delete(WeatherHourForecastInfo.class).where(WeatherHourForecastInfoAdapter.CITY.eq(city)).execute();
        SQLite.delete(WeatherIndexOfLife.class).where(WeatherIndexOfLifeAdapter.CITY.eq(city)).execute();
        if (detail.now != null) {
            detail.now.city = city;
            detail.now.save();
        }
        if (detail.aqi != null) {
            detail.aqi.city = city;
            detail.aqi.save();
        }
        if (detail.forecast != null) {
            // Each list item becomes its own row, saved in list order.
            for (WeatherForecastInfo day : detail.forecast) {
                day.city = city;
                day.save();
            }
        }
        if (detail.hourly != null) {
            for (WeatherHourForecastInfo hour : detail.hourly) {
                hour.city = city;
                hour.save();
            }
        }
        if (detail.lifeIndex != null) {
            for (WeatherIndexOfLife index : detail.lifeIndex) {
                index.city = city;
                index.save();
            }
        }
        return detail;
    }

    private static WeatherDetail cachedDetail(String city) {
        WeatherDetail detail = new WeatherDetail();
        detail.now = SQLite.select().from(WeatherLiveInfo.class)
                .where(WeatherLiveInfoAdapter.CITY.eq(city)).querySingle();
        // Stored detail counts only if the live row exists; aqi and lists alone give null, the
        // same as no stored answer.
        if (detail.now == null) {
            return null;
        }
        detail.aqi = SQLite.select().from(WeatherAqiInfo.class)
                .where(WeatherAqiInfoAdapter.CITY.eq(city)).querySingle();
        // Lists are read in ascending id order, so repeated reads return them in the same order.
        detail.forecast = SQLite.select().from(WeatherForecastInfo.class)
                .where(WeatherForecastInfoAdapter.CITY.eq(city))
                .orderBy(WeatherForecastInfoAdapter.ID, true).queryList();
        detail.hourly = SQLite.select().from(WeatherHourForecastInfo.class)
                .where(WeatherHourForecastInfoAdapter.CITY.eq(city))
                .orderBy(WeatherHourForecastInfoAdapter.ID, true).queryList();
        detail.lifeIndex = SQLite.select().from(WeatherIndexOfLife.class)
                .where(WeatherIndexOfLifeAdapter.CITY.eq(city))
                .orderBy(WeatherIndexOfLifeAdapter.ID, true).queryList();
        return detail;
    }
}
