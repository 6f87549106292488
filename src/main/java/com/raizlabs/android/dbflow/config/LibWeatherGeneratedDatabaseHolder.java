package com.raizlabs.android.dbflow.config;

import com.garneren.lib.weather.data.WeatherDatabase_Database;

/**
 * The weather module's database holder, as DBFlow's processor generates it (module LibWeather):
 * the weather database with its six tables.
 */
public final class LibWeatherGeneratedDatabaseHolder extends DatabaseHolder {
    public LibWeatherGeneratedDatabaseHolder() {
        new WeatherDatabase_Database(this);
    }
}
