/*
 * Supplies the data for the supplementary identity page: a fixed occupation list, which is handed
 * straight to the view, and a province, city and district tree read from a bundled asset.
 * loadCityData reads and parses on an IO thread and delivers either the tree or error code "-1" to
 * the view on the main thread. The subscription is held in disposables, and detachView clears them
 * before detaching so no late callback reaches a detached view.
 */
package com.garneren.business.ewallet.business.account.presenter;

import android.content.Context;

import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.business.ewallet.business.account.view.CityOccupationView;
import com.garneren.business.ewallet.widget.dialog.bottompicker.model.City;
import com.garneren.business.ewallet.widget.dialog.bottompicker.model.CityData;
import com.garneren.business.ewallet.widget.dialog.bottompicker.model.District;
import com.garneren.business.ewallet.widget.dialog.bottompicker.model.Province;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 补充认证信息：省市区取自本地数据（assets/ewallet_city.json，省 → 市 → 区），
 * 职业为固定列表（名称与代码一一对应）。
 */
public class CertificationPresenter extends BasePresenter<CityOccupationView> {

    static final String CITY_ASSET = "ewallet_city.json";

    /**
     * Parallel to OCCUPATION_CODES: index i of one pairs with index i of the other. Both arrays
     * must keep the same length (8) and the same order.
     */
    private static final String[] OCCUPATION_NAMES = {
            "国家机关、党群组织、企业、事业单位负责人",
            "专业技术人员",
            "办事人员和有关人员",
            "商业、服务业人员",
            "农、林、牧、渔、水利业生产人员",
            "生产、运输设备操作人员及有关人员",
            "军人",
            "不便分类的其他从业人员"
    };
    private static final String[] OCCUPATION_CODES = {"0", "1", "3", "4", "5", "6", "X", "Y"};

    protected CompositeDisposable disposables = new CompositeDisposable();

    /**
     * firstLoad 时页面直接取第一项作默认职业，否则弹出职业选择框。
     */
    public void loadOccupation(boolean firstLoad) {
        // Copies are passed so the view cannot change the shared static arrays.
        getView().loadOccupationSuccess(firstLoad, OCCUPATION_NAMES.clone(), OCCUPATION_CODES.clone());
    }

    public void loadCityData(final Context context) {
        // Only the application context is captured by the background callable, so the asset read
        // does not keep the Activity alive.
        final Context appContext = context.getApplicationContext();
        disposables.add(Single.fromCallable(new Callable<CityData>() {
            @Override
            public CityData call() throws Exception {
                return readCityData(appContext);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CityData>() {
                    @Override
                    public void accept(CityData cityData) {
                        getView().loadCityDataSuccess(cityData);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Every failure ends up here, whether a missing asset, malformed JSON or a
                        // null parse result that breaks the loop. The details are dropped and the
                        // view gets code "-1".
                        getView().loadCityDataError("-1", "地区数据读取失败");
                    }
                }));
    }

    /**
     * 按 CityPicker 的要求拆成三层平行列表：cities.get(p) 为第 p 个省的市，
     * districts.get(p).get(c) 为其第 c 个市的区。
     */
    static CityData readCityData(Context context) throws Exception {
        List<Province> provinces;
        try (InputStream in = context.getAssets().open(CITY_ASSET);
             Reader reader = new InputStreamReader(in, "UTF-8")) {
            provinces = new Gson().fromJson(reader, new TypeToken<List<Province>>() {
            }.getType());
        }
        List<List<City>> cities = new ArrayList<>();
        List<List<List<District>>> districts = new ArrayList<>();
        // Null children become empty lists, so every province and city still gets its slot and the
        // three lists stay index-aligned. For example, a province with two cities whose first city
        // has three districts gives cities.get(p).size() == 2 and districts.get(p).get(0).size()
        // == 3.
        for (Province province : provinces) {
            List<City> provinceCities = province.children != null ? province.children : Collections.<City>emptyList();
            List<List<District>> provinceDistricts = new ArrayList<>();
            for (City city : provinceCities) {
                provinceDistricts.add(city.children != null ? city.children : Collections.<District>emptyList());
            }
            cities.add(provinceCities);
            districts.add(provinceDistricts);
        }
        return new CityData(provinces, cities, districts);
    }

    @Override
    public void detachView(boolean retainInstance) {
        disposables.clear();
        super.detachView(retainInstance);
    }
}
