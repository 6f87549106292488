/*
 * Holds the forecast days in the order the chart shows them; SevenDayItemCreator labels index 0 as
 * today without reading its date.
 */
package com.garneren.business.weather.item.sevenday;

import com.garneren.lib.weather.data.WeatherForecastInfo;
import com.garneren.lib.widget.seriesadapter.core.SeriesItem;

import java.util.List;

/**
 * The daily forecast card, today first.
 */
public class SevenDayItem implements SeriesItem {

    public final List<WeatherForecastInfo> days;

    public SevenDayItem(List<WeatherForecastInfo> days) {
        this.days = days;
    }
}
