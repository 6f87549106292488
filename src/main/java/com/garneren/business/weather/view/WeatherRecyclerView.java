/*
 * Shows the weather screen's sections as a vertical list whose adapter is built from six item
 * creators once the view finishes inflating from XML. setItems passes a new item list to that
 * adapter and does nothing before inflation finishes. getLayoutManager returns the stored
 * LinearLayoutManager under that type, or null until then.
 */
package com.garneren.business.weather.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.List;

public class WeatherRecyclerView extends RecyclerView {

    private LinearLayoutManager layoutManager;
    private com.garneren.lib.widget.seriesadapter.core.SeriesAdapter adapter;

    public WeatherRecyclerView(Context context) {
        super(context);
    }

    public WeatherRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With item animations off and a fixed size declared, adapter updates run no change
        // animations and don't make the RecyclerView remeasure itself.
        setItemAnimator(null);
        setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        setLayoutManager(layoutManager);

        com.garneren.lib.widget.seriesadapter.core.SeriesConfig config = new com.garneren.lib.widget.seriesadapter.core.SeriesConfig.Builder()
                .add(new com.garneren.business.weather.item.realtime.RealtimeItemCreator())
                .add(new com.garneren.business.weather.item.hourly.HourlyItemCreator())
                .add(new com.garneren.business.weather.item.sevenday.SevenDayItemCreator())
                .add(new com.garneren.business.weather.item.aqi.AqiItemCreator())
                .add(new com.garneren.business.weather.item.life.LifeIndexItemCreator())
                .add(new com.garneren.business.weather.item.tip.TipItemCreator())
                .build();
        adapter = new com.garneren.lib.widget.seriesadapter.core.SeriesAdapter(config);
        setAdapter(adapter);
    }

    public void setItems(List<com.garneren.lib.widget.seriesadapter.core.SeriesItem> items) {
        if (adapter != null) {
            adapter.updateItems(items);
        }
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

}
