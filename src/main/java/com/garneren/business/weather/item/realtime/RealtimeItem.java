/*
 * Holds the live conditions for the top card; RealtimeItemCreator reads its fields when the card
 * is bound.
 */
package com.garneren.business.weather.item.realtime;

import com.garneren.lib.weather.data.WeatherLiveInfo;
import com.garneren.lib.widget.seriesadapter.core.SeriesItem;

/**
 * The live conditions card.
 */
public class RealtimeItem implements SeriesItem {

    public final WeatherLiveInfo now;

    public RealtimeItem(WeatherLiveInfo now) {
        this.now = now;
    }
}
