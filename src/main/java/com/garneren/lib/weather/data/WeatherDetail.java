package com.garneren.lib.weather.data;

import java.util.List;

/**
 * The weather detail of one city as the detail query answers it: live conditions, air quality,
 * the daily and hourly forecasts and the life indexes. Each part is also a row (or rows) of its
 * weather table, where the last answer per city is kept.
 */
public class WeatherDetail {
    public WeatherLiveInfo now;
    public WeatherAqiInfo aqi;
    public List<WeatherForecastInfo> forecast;
    public List<WeatherHourForecastInfo> hourly;
    public List<WeatherIndexOfLife> lifeIndex;
}
