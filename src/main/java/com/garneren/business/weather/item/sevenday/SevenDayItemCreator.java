/*
 * Turns a SevenDayItem into WeatherInfo2 entries, one per forecast day in order, and hands them to
 * the card's WeatherSevenDayView. Each entry carries a day label, the day's time, the maximum and
 * minimum temperatures with a degree sign, the weather state and the icon lookupCityCode returns
 * for it.
 */
package com.garneren.business.weather.item.sevenday;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garneren.business.weather.R;
import com.garneren.business.weather.view.WeatherSevenDayView;
import com.garneren.business.weather.view.WeatherSevenDayView.WeatherInfo2;
import com.garneren.lib.weather.data.WeatherForecastInfo;
import com.garneren.lib.weather.manager.WeatherManager;
import com.garneren.lib.widget.seriesadapter.core.ItemCreator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The days of the forecast as the seven-day chart: the first day is "今天", the others their
 * weekday.
 */
public class SevenDayItemCreator extends ItemCreator<SevenDayItem, SevenDayItemCreator.Holder> {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one: Calendar counts Sunday as 1, so Sunday maps to
     * index 0 and Saturday (7) to index 6.
     */
    private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public SevenDayItemCreator() {
        super(SevenDayItem.class);
    }

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.weather_item_seven_day, parent, false));
    }

    @Override
    protected void onBindViewHolder(Holder holder, SevenDayItem item) {
        List<WeatherInfo2> infos = new ArrayList<>();
        for (int i = 0; i < item.days.size(); i++) {
            WeatherForecastInfo day = item.days.get(i);
            // Only the first entry gets "今天" without its date being read; every later entry is
            // labelled from its date, and a date that can't be read gives an empty label.
            infos.add(new WeatherInfo2(i == 0 ? "今天" : weekday(day.date), day.time,
                    day.tmp_max + "°", day.tmp_min + "°", day.weatherState,
                    WeatherManager.getInstance().lookupCityCode(holder.itemView.getContext(), day.weatherState)));
        }
        holder.chart.setWeatherInfos(infos);
        // Asks for a new layout after the entries change, so the chart goes through measure and
        // layout again with the new list.
        holder.chart.requestLayout();
    }

    /** The weekday of a "yyyy-MM-dd" date; empty when it can't be read. */
    static String weekday(String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            // A new formatter per call, with Locale.US, reads the digits the same way whatever the
            // device language; a null date throws NullPointerException and text not matching the
            // pattern throws ParseException, both ending in an empty label.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
            return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    static class Holder extends RecyclerView.ViewHolder {

        final WeatherSevenDayView chart;

        Holder(View itemView) {
            super(itemView);
            chart = itemView.findViewById(R.id.weather_seven_day_view);
        }
    }
}
