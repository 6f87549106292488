/*
 * Holds the hour forecasts for one hourly card; the list reference is kept as passed, so
 * HourlyItemCreator draws what it holds at bind time.
 */
package com.garneren.business.weather.item.hourly;

import com.garneren.lib.weather.data.WeatherHourForecastInfo;
import com.garneren.lib.widget.seriesadapter.core.SeriesItem;

import java.util.List;

/**
 * The hour-by-hour forecast card.
 */
public class HourlyItem implements SeriesItem {

    public final List<WeatherHourForecastInfo> hours;

    public HourlyItem(List<WeatherHourForecastInfo> hours) {
        this.hours = hours;
    }
}
