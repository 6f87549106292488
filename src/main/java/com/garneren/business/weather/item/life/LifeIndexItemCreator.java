/*
 * Binds a LifeIndexItem by clearing the card's LinearLayout and inflating one
 * weather_item_life_row per index, in list order. Each row's first line joins the display name
 * from name with the index's brief, and its second line holds the advice text.
 */
package com.garneren.business.weather.item.life;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.business.weather.R;
import com.garneren.lib.weather.data.WeatherIndexOfLife;
import com.garneren.lib.widget.seriesadapter.core.ItemCreator;

/**
 * One row per life index: its name, brief and advice.
 */
public class LifeIndexItemCreator extends ItemCreator<LifeIndexItem, LifeIndexItemCreator.Holder> {

    public LifeIndexItemCreator() {
        super(LifeIndexItem.class);
    }

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.weather_item_life, parent, false));
    }

    @Override
    protected void onBindViewHolder(Holder holder, LifeIndexItem item) {
        // Clears the rows of the item this recycled holder showed before.
        holder.container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
        for (WeatherIndexOfLife index : item.indexes) {
            // With type "uv" and brief "弱" the first line reads "紫外线 弱"; the space and brief are
            // appended even when name returns an empty string.
            View row = inflater.inflate(R.layout.weather_item_life_row, holder.container, false);
            ((TextView) row.findViewById(R.id.tv_life_name)).setText(name(index.type) + " " + index.brf);
            ((TextView) row.findViewById(R.id.tv_life_txt)).setText(index.txt);
            holder.container.addView(row);
        }
    }

    /** The name of an index type code; an unknown code shows as it is. */
    static String name(String type) {
        // Compares by equals on the constant, so a null type passes every branch and ends as the
        // empty string; an unlisted code such as "air" is returned unchanged.
        if ("drsg".equals(type)) {
            return "穿衣";
        } else if ("cw".equals(type)) {
            return "洗车";
        } else if ("sport".equals(type)) {
            return "运动";
        } else if ("flu".equals(type)) {
            return "感冒";
        } else if ("uv".equals(type)) {
            return "紫外线";
        } else if ("comf".equals(type)) {
            return "舒适度";
        }
        return type == null ? "" : type;
    }

    static class Holder extends RecyclerView.ViewHolder {

        final LinearLayout container;

        Holder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_life);
        }
    }
}
