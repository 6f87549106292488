package com.garneren.lib.weather.data;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Live conditions of a city; a row of the `WeatherLiveInfo` table (WeatherLiveInfoAdapter:
 * weatherState is column cond_txt, feel is column fl).
 */
public class WeatherLiveInfo extends BaseModel {
    public long id;
    public String city;
    public String weatherState;
    public String tmp;
    public String cond_image_url;
    public String feel;
    public String wind_dir;
    public String wind_sc;
    public String vis;
    public String hum;
    public String pres;
    public String maxMin;
}
