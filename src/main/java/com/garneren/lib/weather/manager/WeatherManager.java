/*
 * Singleton entry point for weather features. It keeps the selected city as a serialized string in
 * preferences under "current_select_city", sets up the DBFlow database from the generated holder,
 * and builds the weather host override in WeatherUrls. Fetching is delegated to WeatherFetcher and
 * city-code lookup to CityCodeLookup, so this class holds no cached weather data.
 */
package com.garneren.lib.weather.manager;

import android.content.Context;
import android.text.TextUtils;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.util.PreferenceUtils;
import com.garneren.lib.weather.api.WeatherUrls;
import com.garneren.lib.weather.data.WeatherDetail;
import com.garneren.lib.weather.data.WeatherInfo;
import com.garneren.lib.weather.data.params.WeatherCityInfo;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.LibWeatherGeneratedDatabaseHolder;

public class WeatherManager {

    /**
     * Fixed at 1, because nothing in this class changes it.
     */
    private int version = 1;

    /**
     * Uses AppProxy's context and not the one passed to init, so AppProxy must already hold a
     * context when init runs.
     */
    private void initDatabase() {
        FlowConfig config = new FlowConfig.Builder(AppProxy.getInstance().getContext())
                .addDatabaseHolder(LibWeatherGeneratedDatabaseHolder.class)
                .build();
        FlowManager.init(config);
    }

    public static WeatherManager getInstance() {
        return WeatherManagerHolder.instance;
    }

    public int lookupCityCode(Context context, String cityName) {
        return CityCodeLookup.lookupCode(context, cityName);
    }

    public int getVersion() {
        return version;
    }

    /**
     * Reads what saveSelectedCity wrote, and when nothing is saved an empty string is handed to
     * deserialize.
     */
    public WeatherCityInfo getSelectedCity() {
        String info = PreferenceUtils.getInstance().get("current_select_city", "");
        return WeatherCityInfo.deserialize(info);
    }

    public WeatherInfo loadWeatherInfo(WeatherCityInfo cityInfo) {
        return WeatherFetcher.fetchInfo(cityInfo);
    }

    public WeatherDetail loadWeatherDetail(WeatherCityInfo cityInfo) {
        return WeatherFetcher.fetchDetail(cityInfo);
    }

    public WeatherInfo loadWeatherForecast(WeatherCityInfo cityInfo) {
        return WeatherFetcher.fetchForecast(cityInfo);
    }

    public WeatherDetail loadDetailedForecast(WeatherCityInfo cityInfo) {
        return WeatherFetcher.fetchDetailedForecast(cityInfo);
    }

    private static class WeatherManagerHolder {
        private static final WeatherManager instance = new WeatherManager();

    }

    /**
     * Example: host "api" and path "weather" give "api/" + "weather" + "/" = "api/weather/". An
     * empty path or an empty host returns early and leaves the previous override in place, so
     * getHost may keep falling back to the base URL.
     */
    public void setServicePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        String host = AppProxy.getInstance().getHost();
        if (TextUtils.isEmpty(host)) {
            return;
        }

        if (!host.endsWith("/") && !path.startsWith("/")) {
            host = host+"/";
        }
        WeatherUrls.setHost(host + path + "/" );
    }

    /**
     * cityInfo must be non-null because serialize is called on it directly.
     */
    public void saveSelectedCity(WeatherCityInfo cityInfo) {
        PreferenceUtils.getInstance().put("current_select_city", cityInfo.serialize());
    }

    /**
     * Only initialises the database, and it needs to run before any DBFlow access.
     */
    public void init(Context context) {
        initDatabase();
    }

    public int lookupCityCodeByName(String cityName) {
        return CityCodeLookup.lookupCodeByName(cityName);
    }
}
