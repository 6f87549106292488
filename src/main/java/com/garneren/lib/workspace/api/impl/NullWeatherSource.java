/*
 * No-op weather source in which every method returns null. Even saveWeatherCity neither stores nor
 * returns the city it is given, so callers must handle null from each method.
 */
package com.garneren.lib.workspace.api.impl;

import android.content.Context;

import com.garneren.lib.workspace.api.WeatherDataSource;
import com.garneren.lib.workspace.api.WeatherLocation;
import com.garneren.lib.workspace.bean.Weather;
import com.garneren.lib.workspace.bean.WeatherCity;

public class NullWeatherSource implements WeatherDataSource {

    private final Context context;

    public NullWeatherSource(Context context) {
        this.context = context;
    }

    @Override
    public WeatherCity getWeatherCity() {
        return null;
    }

    @Override
    public WeatherCity saveWeatherCity(WeatherCity city) {
        return null;
    }

    @Override
    public Weather getWeatherFromCache(WeatherLocation location) {
        return null;
    }

    @Override
    public Weather getWeatherFromNet(WeatherLocation location) {
        return null;
    }
}
