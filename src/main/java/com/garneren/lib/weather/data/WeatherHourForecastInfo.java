package com.garneren.lib.weather.data;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One hour of a city's forecast; a row of the `WeatherHourForecastInfo` table
 * (WeatherHourForecastInfoAdapter).
 */
public class WeatherHourForecastInfo extends BaseModel {
    public long id;
    public String city;
    public String hour;
    public String tmp;
    public String weatherState;
}
