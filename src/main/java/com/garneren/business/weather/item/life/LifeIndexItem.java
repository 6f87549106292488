/*
 * Holds the life indexes for one card; LifeIndexItemCreator turns each entry into a row, in list
 * order.
 */
package com.garneren.business.weather.item.life;

import com.garneren.lib.weather.data.WeatherIndexOfLife;
import com.garneren.lib.widget.seriesadapter.core.SeriesItem;

import java.util.List;

/**
 * The life indexes card.
 */
public class LifeIndexItem implements SeriesItem {

    public final List<WeatherIndexOfLife> indexes;

    public LifeIndexItem(List<WeatherIndexOfLife> indexes) {
        this.indexes = indexes;
    }
}
