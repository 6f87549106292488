/*
 * Shows one city's weather as a list of cards and lets the user switch city. onInit builds a
 * WeatherCityInfo from the intent extras and hands it to load. load sets the title, fetches the
 * detail on an io thread and, back on the main thread, gives buildItems' cards to the recycler
 * view, or a single tip card when the fetch fails or yields nothing. Tapping the title calls
 * showCityList, which creates the picker once and fills its location row from the last known
 * location or from locate. A picked city is saved through WeatherManager and passed to load.
 */
package com.garneren.business.weather.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.business.weather.R;
import com.garneren.business.weather.item.aqi.AqiItem;
import com.garneren.business.weather.item.hourly.HourlyItem;
import com.garneren.business.weather.item.life.LifeIndexItem;
import com.garneren.business.weather.item.realtime.RealtimeItem;
import com.garneren.business.weather.item.sevenday.SevenDayItem;
import com.garneren.business.weather.item.tip.TipItem;
import com.garneren.business.weather.view.CityListPopView;
import com.garneren.business.weather.view.WeatherRecyclerView;
import com.garneren.lib.base.activity.BaseActivity;
import com.garneren.lib.lbs.LbsManager;
import com.garneren.lib.lbs.location.bean.PascLocationData;
import com.garneren.lib.nearby.map.base.Locator;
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
 * latitude；查询该城市的天气详情（失败时为上次的结果），以卡片列表显示。点标题打开城市列表（含定位和重新定位），
 * 选中的城市存为当前城市，页面换成它的天气。
 */
@Route(path = "/weather/detail/main")
public class WeatherDetailActivity extends BaseActivity {

    TextView titleView;
    WeatherRecyclerView recyclerView;
    /**
     * Created on the first showCityList call together with cityAdapter and null until then; locate
     * is reached only from showCityList or from the picker's re-locate callback, so it always
     * finds it set.
     */
    CityListPopView cityListView;
    CityAdapter cityAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.weather_activity_detail;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        titleView = findViewById(R.id.tv_weather_title);
        recyclerView = findViewById(R.id.weather_recycler_view);

        // Without extras an empty Bundle is used, so the name fields read null, isLocation reads
        // false and both coordinates read 0.0.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        final WeatherCityInfo city = new WeatherCityInfo(extras.getString("cityName"));
        city.setDistrict(extras.getString("districtName"));
        city.setLocation(extras.getBoolean("isLocation"));
        city.setLongitude(extras.getDouble("longitude"));
        city.setLatitude(extras.getDouble("latitude"));
        String showName = extras.getString("showName");
        // A blank showName leaves the city's own show name in place instead of overwriting it with
        // an empty one.
        if (!TextUtils.isEmpty(showName)) {
            city.setShowName(showName);
        }
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCityList();
            }
        });
        load(city);
    }

    /** Shows the city's name and its weather, in place of what was shown. */
    void load(final WeatherCityInfo city) {
        titleView.setText(city.getShowName());
        // Maybe.fromCallable completes without a value when the callable returns null, so a null
        // detail ends in the completion action, not the success consumer; that case and a thrown
        // error both replace the list with the no-data tip.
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
                        // Each successful load replaces the whole list, so cards of the city shown
                        // before don't linger.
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

    /**
     * Opens the city picker under the title: the cities to choose and the device's location, which
     * is located again when no location is known yet or on the re-locate tap. A chosen city is
     * saved as the selected one and its weather loaded.
     */
    void showCityList() {
        // The picker, its adapter and the cities from the weather_city_names array are built once
        // and reused on later opens.
        if (cityListView == null) {
            List<WeatherCityInfo> cities = new ArrayList<>();
            for (String name : getResources().getStringArray(R.array.weather_city_names)) {
                cities.add(new WeatherCityInfo(name));
            }
            cityAdapter = new CityAdapter(cities);
            // The popup takes the width the window's decor view has at the first open.
            cityListView = new CityListPopView(this, getWindow().getDecorView().getWidth(),
                    cityAdapter, new CityListPopView.OnCityListActionListener() {
                @Override
                public void onCitySelected(WeatherCityInfo city) {
                    // A null selection is ignored, leaving the saved city and the shown weather
                    // unchanged.
                    if (city == null) {
                        return;
                    }
                    WeatherManager.getInstance().saveSelectedCity(city);
                    load(city);
                }

                @Override
                public void onRestartLocation() {
                    locate();
                }
            });
        }
        // Redraws every row so the selected mark follows the city saved since the last open, since
        // convert reads the selection from WeatherManager on each bind.
        cityAdapter.notifyDataSetChanged();
        cityListView.showAtView(titleView);
        // With a last known location the location row is filled at once without a new request; the
        // device is located here only when none exists.
        PascLocationData last = LbsManager.getInstance().getLastLocation();
        if (last == null) {
            locate();
        } else {
            cityListView.updateLocation(false, cityOf(last));
        }
    }

    private void locate() {
        // Puts the row into its pending state first (true, no city); the result and the error both
        // clear it with false, the error leaving no city.
        cityListView.updateLocation(true, null);
        Locator.locate(this, true)
                .compose(this.<PascLocationData>bindToLifecycle())
                .subscribe(new Consumer<PascLocationData>() {
                    @Override
                    public void accept(PascLocationData data) {
                        cityListView.updateLocation(false, cityOf(data));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        cityListView.updateLocation(false, null);
                    }
                });
    }

    /**
     * Turns a location result into a WeatherCityInfo marked as a location city, copying city,
     * district and both coordinates.
     */
    private static WeatherCityInfo cityOf(PascLocationData data) {
        WeatherCityInfo city = new WeatherCityInfo(data.getCity());
        city.setDistrict(data.getDistrict());
        city.setLocation(true);
        city.setLatitude(data.getLatitude());
        city.setLongitude(data.getLongitude());
        return city;
    }

    /** The picker's cities, the selected one marked. */
    static class CityAdapter extends BaseQuickAdapter<WeatherCityInfo, BaseViewHolder> {

        CityAdapter(List<WeatherCityInfo> cities) {
            super(R.layout.weather_item_city, cities);
        }

        @Override
        protected void convert(BaseViewHolder helper, WeatherCityInfo item) {
            // Only a saved city that isn't a location city can mark a row, and rows match by built
            // show name, so after a located city is chosen no row is marked.
            WeatherCityInfo selected = WeatherManager.getInstance().getSelectedCity();
            boolean isSelected = selected != null && !selected.isLocation()
                    && item.buildShowName().equals(selected.buildShowName());
            TextView name = helper.getView(R.id.tv_city_name);
            name.setText(item.buildShowName());
            name.setTextColor(mContext.getResources().getColor(isSelected
                    ? R.color.weather_city_text_selected : R.color.weather_city_text_normal));
            name.setBackgroundResource(isSelected
                    ? R.drawable.weather_city_item_bg_selected : R.drawable.weather_city_item_bg_normal);
        }
    }

    /**
     * Replaces the list with one tip card holding the weather_no_data string.
     */
    private void showNoData() {
        recyclerView.setItems(Collections.<SeriesItem>singletonList(
                new TipItem(getString(R.string.weather_no_data))));
    }

    /**
     * One card for each part the detail holds, in the order live, hourly, seven days, air quality,
     * life indexes.
     */
    static List<SeriesItem> buildItems(WeatherDetail detail) {
        // Null parts and empty lists get no card; a detail with none of the five parts gives an
        // empty list, so the page shows no cards rather than the no-data tip.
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
