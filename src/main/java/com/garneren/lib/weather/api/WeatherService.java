/*
 * Retrofit declarations for the weather endpoints; every call is a POST whose relative path is
 * given at call time through @Url and is resolved against the client's base URL. Two methods send
 * LocalCityParams as the request body, and the other two send a BaseParam wrapper as the single
 * form field jsonData. All four wrap the payload in BaseResp.
 */
package com.garneren.lib.weather.api;

import com.garneren.lib.net.param.BaseParam;
import com.garneren.lib.net.resp.BaseResp;
import com.garneren.lib.weather.data.WeatherDetail;
import com.garneren.lib.weather.data.params.LocalCityParams;
import com.garneren.lib.weather.data.response.WeatherResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface WeatherService {
    @POST
    Call<BaseResp<WeatherDetail>> fetchWeatherInfo(@Body LocalCityParams localCityParams, @Url String path);

    @POST
    @FormUrlEncoded
    Call<BaseResp<WeatherResponse>> fetchWeatherDetail(@Field("jsonData") BaseParam<LocalCityParams> params, @Url String path);

    @FormUrlEncoded
    @POST
    Call<BaseResp<WeatherDetail>> fetchWeatherInfoData( @Field("jsonData") BaseParam<LocalCityParams> params,@Url String path);

    @POST
    Call<BaseResp<WeatherResponse>> fetchWeatherForecast(@Body LocalCityParams localCityParams,@Url String path);
}
