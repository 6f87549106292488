/*
 * Holds a parsed weather reply; Gson fills weather from the JSON key weather.
 */
package com.garneren.lib.weather.data.response;

import com.google.gson.annotations.SerializedName;
import com.garneren.lib.weather.data.WeatherInfo;

/**
 * 天气返回
 */
public class WeatherResponse {
    @SerializedName("weather")
    public WeatherInfo weather;
}
