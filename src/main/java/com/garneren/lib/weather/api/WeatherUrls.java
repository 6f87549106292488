/*
 * Static store for the weather endpoint paths and an optional host override. When the host is null
 * or empty, getHost falls back to AppProxy's base URL.
 */
package com.garneren.lib.weather.api;

import android.text.TextUtils;

import com.garneren.lib.base.AppProxy;

public class WeatherUrls {

    /**
     * weatherInfoUrl copies this value during class initialisation, so reassigning this public
     * field later does not change getWeatherInfoUrl.
     */
    public static String gainWeatherInfoUrl = "platform/weather/gainWeatherInfo";

    private static String host;
    private static String weatherInfoUrl = gainWeatherInfoUrl;
    private static String queryWeatherDetailUrl = "platform/weather/queryWeatherDetail";

    public static String getWeatherInfoUrl() {
        return weatherInfoUrl;
    }

    public static String getWeatherDetailUrl() {
        return queryWeatherDetailUrl;
    }

    /**
     * Normally set by WeatherManager.setServicePath, and the value ends with a slash so relative
     * paths can be appended.
     */
    public static void setHost(String h) {
        host = h;
    }

    public static String getHost() {
        if (TextUtils.isEmpty(host)) {
            return AppProxy.getInstance().getBaseUrl();
        }
        return host;
    }
}
