/*
 * Binds a TipItem's text into the weather_item_tip layout, the single card the weather page shows
 * when it has no detail to show.
 */
package com.garneren.business.weather.item.tip;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garneren.business.weather.R;
import com.garneren.lib.widget.seriesadapter.core.ItemCreator;

public class TipItemCreator extends ItemCreator<TipItem, TipItemCreator.Holder> {

    public TipItemCreator() {
        super(TipItem.class);
    }

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.weather_item_tip, parent, false));
    }

    @Override
    protected void onBindViewHolder(Holder holder, TipItem item) {
        // Sets the text on every bind, so a recycled holder never keeps an earlier tip's text.
        holder.text.setText(item.text);
    }

    static class Holder extends RecyclerView.ViewHolder {

        final TextView text;

        Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_weather_tip);
        }
    }
}
