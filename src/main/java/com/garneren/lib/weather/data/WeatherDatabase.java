package com.garneren.lib.weather.data;

/**
 * The weather database (file WeatherDatabase.db) holding the six weather tables. Has no members;
 * it serves only as the key for FlowManager.getDatabase.
 */
public class WeatherDatabase {
}
