/*
 * Weather contract that separates cached reads from network reads for a WeatherLocation and keeps
 * a WeatherCity that can be read back and replaced.
 */
package com.garneren.lib.workspace.api;

import com.garneren.lib.workspace.bean.Weather;
import com.garneren.lib.workspace.bean.WeatherCity;

public interface WeatherDataSource {
    WeatherCity getWeatherCity();

    Weather getWeatherFromCache(WeatherLocation location);

    Weather getWeatherFromNet(WeatherLocation location);

    WeatherCity saveWeatherCity(WeatherCity weatherCity);
}
