package com.garneren.lib.weather.data;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One day of a city's forecast; a row of the `WeatherForecastInfo` table
 * (WeatherForecastInfoAdapter: weatherState is column cond_txt_d).
 */
public class WeatherForecastInfo extends BaseModel {
    public long id;
    public String city;
    public String date;
    public String time;
    public String tmp_max;
    public String tmp_min;
    public String weatherState;
}
