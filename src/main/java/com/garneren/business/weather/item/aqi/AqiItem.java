/*
 * Carries one WeatherAqiInfo from the detail for AqiItemCreator to bind into the air quality card.
 */
package com.garneren.business.weather.item.aqi;

import com.garneren.lib.weather.data.WeatherAqiInfo;
import com.garneren.lib.widget.seriesadapter.core.SeriesItem;

/**
 * The air quality card.
 */
public class AqiItem implements SeriesItem {

    public final WeatherAqiInfo aqi;

    public AqiItem(WeatherAqiInfo aqi) {
        this.aqi = aqi;
    }
}
