/*
 * Binds an AqiItem to the air quality layout: the AQI string becomes an int for the gauge, which
 * also gets the AQI type and replays its animation, and the PM2.5 text is formatted below it.
 */
package com.garneren.business.weather.item.aqi;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garneren.business.weather.R;
import com.garneren.business.weather.view.WeatherAqiCircleView;
import com.garneren.lib.weather.data.WeatherAqiInfo;
import com.garneren.lib.widget.seriesadapter.core.ItemCreator;

/**
 * The AQI gauge with its level, and the PM2.5 value below it.
 */
public class AqiItemCreator extends ItemCreator<AqiItem, AqiItemCreator.Holder> {

    public AqiItemCreator() {
        super(AqiItem.class);
    }

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.weather_item_aqi, parent, false));
    }

    @Override
    protected void onBindViewHolder(Holder holder, AqiItem item) {
        WeatherAqiInfo aqi = item.aqi;
        int value;
        // The AQI arrives as a string: " 75 " parses to 75 after trimming, while null or text that
        // isn't an integer gives 0.
        try {
            value = Integer.parseInt(aqi.aqi.trim());
        } catch (NumberFormatException | NullPointerException e) {
            value = 0;
        }
        holder.gauge.setValue(value);
        holder.gauge.setAqiType(aqi.aqiType);
        // Runs on every bind, so a recycled card animates again each time it is bound.
        holder.gauge.playAnimation();
        // A null PM2.5 is shown as "-" inside the weather_pm25 format.
        holder.pm25.setText(holder.itemView.getContext().getString(R.string.weather_pm25,
                aqi.pm25 == null ? "-" : aqi.pm25));
    }

    static class Holder extends RecyclerView.ViewHolder {

        final WeatherAqiCircleView gauge;
        final TextView pm25;

        Holder(View itemView) {
            super(itemView);
            gauge = itemView.findViewById(R.id.weather_aqi_view);
            pm25 = itemView.findViewById(R.id.tv_aqi_pm25);
        }
    }
}
