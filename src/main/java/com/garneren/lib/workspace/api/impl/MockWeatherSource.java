/*
 * Mock weather source that returns fixed values without assets or network. The location arguments
 * are ignored.
 */
package com.garneren.lib.workspace.api.impl;

import android.content.Context;

import com.garneren.lib.workspace.api.WeatherDataSource;
import com.garneren.lib.workspace.api.WeatherLocation;
import com.garneren.lib.workspace.bean.Weather;
import com.garneren.lib.workspace.bean.WeatherCity;

public class MockWeatherSource extends BaseMockSource implements WeatherDataSource {

    public MockWeatherSource(Context context) {
        super(context);
    }

    @Override
    public WeatherCity getWeatherCity() {
        WeatherCity weatherCity = new WeatherCity();
        // Only the province field is filled on the mock city.
        weatherCity.setProvince("深圳市");
        return weatherCity;
    }

    @Override
    public WeatherCity saveWeatherCity(WeatherCity city) {
        // The city's name is copied into its province, and the same object comes back, so the
        // caller's own instance is changed.
        city.setProvince(city.getCityName());
        return city;
    }

    @Override
    public Weather getWeatherFromCache(WeatherLocation location) {
        // Cache and network results differ only in the city value, so the two read paths can be
        // told apart by that field.
        Weather weather = new Weather();
        weather.tmp = "32°";
        weather.cond_txt = "晴";
        weather.city = "深圳市";
        return weather;
    }

    @Override
    public Weather getWeatherFromNet(WeatherLocation location) {
        Weather weather = new Weather();
        weather.tmp = "32°";
        weather.cond_txt = "晴";
        weather.city = "珠海市";
        return weather;
    }
}
