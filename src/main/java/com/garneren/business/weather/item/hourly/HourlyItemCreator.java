/*
 * Binds an HourlyItem by inflating one weather_item_hour column per hour into the card's
 * LinearLayout, in list order, each filled with the hour's time, icon and temperature.
 */
package com.garneren.business.weather.item.hourly;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.business.weather.R;
import com.garneren.lib.weather.data.WeatherHourForecastInfo;
import com.garneren.lib.weather.manager.WeatherManager;
import com.garneren.lib.widget.seriesadapter.core.ItemCreator;

/**
 * One column per hour (time, icon, temperature) in a row that scrolls sideways.
 */
public class HourlyItemCreator extends ItemCreator<HourlyItem, HourlyItemCreator.Holder> {

    public HourlyItemCreator() {
        super(HourlyItem.class);
    }

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.weather_item_hourly, parent, false));
    }

    @Override
    protected void onBindViewHolder(Holder holder, HourlyItem item) {
        // The holder is reused across binds, so the previous item's columns are removed first;
        // without this the columns would pile up on every rebind.
        holder.container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
        for (WeatherHourForecastInfo hour : item.hours) {
            // Inflated against the container without attaching, so the column gets the container's
            // layout params before it is added below. The icon is the resource lookupCityCode
            // returns for the hour's weather state, and the temperature gets a degree sign, "23"
            // showing as "23°".
            View column = inflater.inflate(R.layout.weather_item_hour, holder.container, false);
            ((TextView) column.findViewById(R.id.tv_hour_time)).setText(hour.hour);
            ((ImageView) column.findViewById(R.id.iv_hour_icon)).setImageResource(WeatherManager
                    .getInstance().lookupCityCode(holder.itemView.getContext(), hour.weatherState));
            ((TextView) column.findViewById(R.id.tv_hour_tmp)).setText(hour.tmp + "°");
            holder.container.addView(column);
        }
    }

    static class Holder extends RecyclerView.ViewHolder {

        final LinearLayout container;

        Holder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_hourly);
        }
    }
}
