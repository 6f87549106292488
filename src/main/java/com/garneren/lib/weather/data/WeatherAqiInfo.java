package com.garneren.lib.weather.data;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Air quality of a city; a row of the `WeatherAqiInfo` table (WeatherAqiInfoAdapter: aqiType is
 * column qlty).
 */
public class WeatherAqiInfo extends BaseModel {
    public long id;
    public String city;
    public String aqi;
    public String aqiType;
    public String no2;
    public String so2;
    public String co;
    public String pm10;
    public String pm25;
    public String o3;
}
