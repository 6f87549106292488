package com.garneren.business.weather.item.tip;

import com.garneren.lib.widget.seriesadapter.core.SeriesItem;

/**
 * A line of text at the foot of the list.
 */
public class TipItem implements SeriesItem {

    public final String text;

    public TipItem(String text) {
        this.text = text;
    }
}
