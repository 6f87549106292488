/*
 * Binds a RealtimeItem to the live conditions layout, filling the four views its Holder looks up
 * once per inflated card.
 */
package com.garneren.business.weather.item.realtime;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.business.weather.R;
import com.garneren.lib.weather.data.WeatherLiveInfo;
import com.garneren.lib.weather.manager.WeatherManager;
import com.garneren.lib.widget.seriesadapter.core.ItemCreator;

/**
 * Shows the temperature, the condition with its icon, and the felt temperature, wind and
 * humidity.
 */
public class RealtimeItemCreator extends ItemCreator<RealtimeItem, RealtimeItemCreator.Holder> {

    public RealtimeItemCreator() {
        super(RealtimeItem.class);
    }

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.weather_item_realtime, parent, false));
    }

    @Override
    protected void onBindViewHolder(Holder holder, RealtimeItem item) {
        WeatherLiveInfo now = item.now;
        // A degree sign is appended to the raw temperature text, so "18" shows as "18°".
        holder.tmp.setText(now.tmp + "°");
        holder.state.setText(now.weatherState);
        // The icon is the resource lookupCityCode returns for the same weather state that is shown
        // as text.
        holder.icon.setImageResource(WeatherManager.getInstance()
                .lookupCityCode(holder.itemView.getContext(), now.weatherState));
        // The four values fill the weather_realtime_extra placeholders in this order: felt
        // temperature, wind direction, wind scale, humidity; reordering them here or in the string
        // resource shifts every value.
        holder.extra.setText(holder.itemView.getContext().getString(R.string.weather_realtime_extra,
                now.feel, now.wind_dir, now.wind_sc, now.hum));
    }

    static class Holder extends RecyclerView.ViewHolder {

        final TextView tmp;
        final TextView state;
        final ImageView icon;
        final TextView extra;

        /**
         * Looking the views up once here keeps findViewById out of every bind.
         */
        Holder(View itemView) {
            super(itemView);
            tmp = itemView.findViewById(R.id.tv_realtime_tmp);
            state = itemView.findViewById(R.id.tv_realtime_state);
            icon = itemView.findViewById(R.id.iv_realtime_icon);
            extra = itemView.findViewById(R.id.tv_realtime_extra);
        }
    }
}
