package com.garneren.business.weather.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.weather.R;
import com.garneren.business.weather.item.aqi.AqiItem;
import com.garneren.business.weather.item.hourly.HourlyItem;
import com.garneren.business.weather.item.life.LifeIndexItem;
import com.garneren.business.weather.item.realtime.RealtimeItem;
import com.garneren.business.weather.item.sevenday.SevenDayItem;
import com.garneren.business.weather.item.tip.TipItem;
import com.garneren.business.weather.view.WeatherRecyclerView;
import com.garneren.lib.base.activity.BaseActivity;
import com.garneren.lib.weather.data.WeatherDetail;
import com.garneren.lib.weather.data.params.WeatherCityInfo;
import com.garneren.lib.weather.manager.WeatherManager;
import com.garneren.lib.widget.seriesadapter.core.SeriesItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 天气详情：首页天气入口打开，extras 为 cityName、districtName、showName、isLocation、longitude、
 * latitude；查询该城市的天气详情（失败时为上次的结果），以卡片列表显示。
 */
@Route(path = "/weather/detail/main")
public class WeatherDetailActivity extends BaseActivity {

    TextView titleView;
    WeatherRecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.weather_activity_detail;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        titleView = findViewById(R.id.tv_weather_title);
        recyclerView = findViewById(R.id.weather_recycler_view);

        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        final WeatherCityInfo city = new WeatherCityInfo(extras.getString("cityName"));
        city.setDistrict(extras.getString("districtName"));
        city.setLocation(extras.getBoolean("isLocation"));
        city.setLongitude(extras.getDouble("longitude"));
        city.setLatitude(extras.getDouble("latitude"));
        String showName = extras.getString("showName");
        if (!TextUtils.isEmpty(showName)) {
            city.setShowName(showName);
        }
        titleView.setText(city.getShowName());

        Maybe.fromCallable(new Callable<WeatherDetail>() {
            @Override
            public WeatherDetail call() {
                return WeatherManager.getInstance().loadWeatherDetail(city);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<WeatherDetail>bindToLifecycle())
                .subscribe(new Consumer<WeatherDetail>() {
                    @Override
                    public void accept(WeatherDetail detail) {
                        recyclerView.setItems(buildItems(detail));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        showNoData();
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        showNoData();
                    }
                });
    }

    private void showNoData() {
        recyclerView.setItems(Collections.<SeriesItem>singletonList(
                new TipItem(getString(R.string.weather_no_data))));
    }

    /**
     * One card for each part the detail holds, in the order live, hourly, seven days, air quality,
     * life indexes.
     */
    static List<SeriesItem> buildItems(WeatherDetail detail) {
        List<SeriesItem> items = new ArrayList<>();
        if (detail.now != null) {
            items.add(new RealtimeItem(detail.now));
        }
        if (detail.hourly != null && !detail.hourly.isEmpty()) {
            items.add(new HourlyItem(detail.hourly));
        }
        if (detail.forecast != null && !detail.forecast.isEmpty()) {
            items.add(new SevenDayItem(detail.forecast));
        }
        if (detail.aqi != null) {
            items.add(new AqiItem(detail.aqi));
        }
        if (detail.lifeIndex != null && !detail.lifeIndex.isEmpty()) {
            items.add(new LifeIndexItem(detail.lifeIndex));
        }
        return items;
    }
}
