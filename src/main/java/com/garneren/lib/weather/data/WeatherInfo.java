package com.garneren.lib.weather.data;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Current weather of a city as the home card shows it; a row of the `WeatherInfo` table
 * (WeatherInfoAdapter). A null id means not yet stored.
 */
public class WeatherInfo extends BaseModel {
    public Long id;
    public String cond_txt;
    public String tmp;
    public String cond_image_url;
    public String qlty;
    public String city;
}
