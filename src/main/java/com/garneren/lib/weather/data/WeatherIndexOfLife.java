package com.garneren.lib.weather.data;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One life index (brief and text) of a city; a row of the `WeatherIndexOfLife` table
 * (WeatherIndexOfLifeAdapter).
 */
public class WeatherIndexOfLife extends BaseModel {
    public long id;
    public String city;
    public String brf;
    public String txt;
    public String type;
}
