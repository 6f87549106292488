/*
 * Shows three linked NumberPicker wheels for province, city and district, each row labelled by an
 * item's toString. setData fills all three from parallel lists indexed as cities[province][city]
 * and districts[province][city][district]. It positions the wheels at the indices stored by
 * setSelection. When a wheel moves, the shared value listener hides the keyboard, rebuilds the
 * wheels below the one that moved, and then reports the three current indices, so the listener
 * sees city and district already reset to 0. setData must run before any wheel changes, because
 * refreshPickers reads the stored lists.
 */
package com.garneren.business.ewallet.widget.dialog.bottompicker.widget;

import android.widget.NumberPicker;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.garneren.business.ewallet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * city picker with province, city and district wheels
 */

public class CityPicker<T> extends FrameLayout {

    private final NumberPicker provincePicker;
    private final NumberPicker cityPicker;
    private final NumberPicker districtPicker;
    private final EditText inputText;
    /**
     * Kept so hideKeyboard can look up the input method service.
     */
    private Context mContext;

    /**
     * Set by setData. The outer index of cities and districts is the province position, and the
     * next index is the city position.
     */
    private List<T> provinces;
    private List<List<T>> cities;
    private List<List<List<T>>> districts;

    private OnCityChangedListener listener;

    /**
     * Wrap setting applied to the city and district wheels only when refreshPickers rebuilds them;
     * setData turns wrapping off on all three wheels.
     */
    private boolean circular;

    //default province, city, district
    private int provinceIndex = 0;
    private int cityIndex = 0;
    private int districtIndex = 0;

    public void setCircle(boolean circular) {
        this.circular = circular;
    }

    public interface OnCityChangedListener {
        void onCityChanged(int provinceIndex, int cityIndex, int districtIndex);
    }

    /**
     * Registers the OnCityChangedListener. Only one is kept, so a later call replaces the earlier
     * one, and null stops callbacks.
     */
    public void setOnDateChangedListener(OnCityChangedListener l) {
        this.listener = l;
    }

    public CityPicker(Context context) {
        this(context, null);
    }

    public CityPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CityPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        // The layout can be overridden through the EwalletDatePicker layout attribute; otherwise
        // the default city picker layout is inflated. The TypedArray is recycled right after
        // reading because it is a pooled resource.
        final TypedArray attributesArray = context.obtainStyledAttributes(attrs,
                R.styleable.EwalletDatePicker, defStyleAttr, 0);
        final int layoutId = attributesArray.getResourceId(R.styleable.EwalletDatePicker_layout,
                R.layout.ewallet_widget_city_picker);

        attributesArray.recycle();

        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating into this view with attach set to true makes the wheels children of the frame,
        // so the findViewById calls below can find them.
        layoutInflater.inflate(layoutId, this, true);

        // One listener is shared by all three wheels; refreshPickers tells them apart by comparing
        // picker references.
        NumberPicker.OnValueChangeListener onValueChangeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                hideKeyboard();
                refreshPickers(picker);
                if (listener != null) {
                    listener.onCityChanged(provincePicker.getValue(), cityPicker.getValue(), districtPicker.getValue());
                }
            }
        };

        provincePicker = findViewById(R.id.province);
        // While a step button is held, the wheel advances every 100 ms.
        provincePicker.setOnLongPressUpdateInterval(100);
        provincePicker.setOnValueChangedListener(onValueChangeListener);
        inputText = findViewById(R.id.numberpicker_input);


        cityPicker = findViewById(R.id.city);
        cityPicker.setOnLongPressUpdateInterval(100);
        cityPicker.setOnValueChangedListener(onValueChangeListener);

        districtPicker = findViewById(R.id.country);
        districtPicker.setOnLongPressUpdateInterval(100);
        districtPicker.setOnValueChangedListener(onValueChangeListener);

    }

    /**
     * Rebuilds only the wheels below the one that moved. A province change rebuilds city and
     * district, a city change rebuilds district, and a district change does nothing. Every rebuilt
     * wheel returns to index 0.
     */
    private void refreshPickers(NumberPicker picker) {
        if (picker == provincePicker) {
           //获取当前省份的index
            int provincePickerValue = provincePicker.getValue();
            List<String> city = new ArrayList<>();
            // A null city list counts as zero cities. If an item's toString returns null, three
            // blank rows are added and the loop stops, so later items are not shown. An empty
            // result gets one blank row so the wheel always has a value: for example, 4 cities
            // give max 3, and none give a single blank row at max 0.
            int citySz = cities.get(provincePickerValue) != null ? cities.get(provincePickerValue).size() : 0;
            //根据当前省的index更新市区
            for (int i = 0; i < citySz; i++) {
                String str = cities.get(provincePickerValue).get(i).toString();
                if (str == null) {
                    city.add("");
                    city.add("");
                    city.add("");
                    break;
                }
                city.add(str);
            }
            if(city.size() == 0){
                city.add("");
            }
            String[] cityString = city.toArray(new String[city.size()]);
            cityPicker.invalidate();
            // Clearing the old labels before changing the range keeps the picker from indexing the
            // previous array against the new bounds. The new labels go in only after min, max and
            // value fit them.
            cityPicker.setDisplayedValues(null);
            int maxCityValue = cityString.length > 0 ? cityString.length - 1 : 0;
            cityPicker.setMaxValue(maxCityValue);
            cityPicker.setMinValue(0);
            cityPicker.setValue(0);
            cityPicker.setDisplayedValues(cityString);
            cityPicker.setWrapSelectorWheel(circular);

            //根据当前省和市的index更新地区
            int curCityIndex = cityPicker.getValue();
            List<String> dis = new ArrayList<>();
            int curDistrictSz = cities.get(provincePickerValue) != null && districts.get(provincePickerValue) != null
                    && districts.get(provincePickerValue).size() > curCityIndex && districts.get(provincePickerValue).get(curCityIndex) != null ? districts.get(provincePickerValue).get(curCityIndex).size() : 0;
            for (int j = 0; j < curDistrictSz; j++) {
                String str = districts.get(provincePickerValue).get(curCityIndex).get(j).toString();
                if (str == null) {
                    dis.add("");
                    dis.add("");
                    dis.add("");
                    break;
                }
                dis.add(str);
            }
            if(dis.size() == 0){
                dis.add("");
            }
            String[] distrctString = dis.toArray(new String[dis.size()]);
            districtPicker.invalidate();
            districtPicker.setDisplayedValues(null);
            int maxDisValue = distrctString.length > 0 ? distrctString.length - 1 : 0;
            districtPicker.setMaxValue(maxDisValue);
            districtPicker.setMinValue(0);
            districtPicker.setValue(0);
            districtPicker.setDisplayedValues(distrctString);
            districtPicker.setWrapSelectorWheel(circular);


        } else if (picker == cityPicker) {
            //根据当前省和市的index更新地区
            int provincePickerValue = provincePicker.getValue();
            int municipValue = cityPicker.getValue();
            List<String> dis = new ArrayList<>();

            int disSz = (cities.get(provincePickerValue) != null && districts.get(provincePickerValue) != null
                    && districts.get(provincePickerValue).size() > municipValue && districts.get(provincePickerValue).get(municipValue) != null ? districts.get(provincePickerValue).get(municipValue).size() : 0);
            for (int i = 0; i < disSz; i++) {
                String str = districts.get(provincePickerValue).get(municipValue).get(i).toString();
                if (str == null) {
                    dis.add("");
                    dis.add("");
                    dis.add("");
                    break;
                }
                dis.add(str);
            }
            if (dis.size() == 0) {
                dis.add("");
            }
            districtPicker.invalidate();
            String[] distctrString = dis.toArray(new String[dis.size()]);
            districtPicker.setDisplayedValues(null);
            districtPicker.setMinValue(0);
            int maxDisValue = distctrString.length > 0 ? distctrString.length - 1 : 0;
            districtPicker.setMaxValue(maxDisValue);
            districtPicker.setValue(0);
            districtPicker.setDisplayedValues(distctrString);
            districtPicker.setWrapSelectorWheel(circular);
        }
    }

    /**
     * Stores the start positions. If data is already set, they are applied at once by re-running
     * setData; otherwise the next setData call uses them.
     */
    public void setSelection(int provinceIndex, int cityIndex, int districtIndex) {
        this.provinceIndex = provinceIndex;
        this.cityIndex = cityIndex;
        this.districtIndex = districtIndex;
        if (provinces != null && cities != null && districts != null) {
            setData(provinces, cities, districts);
        }
    }

    //设置初始省市区
    public void setData(List<T> provinces, List<List<T>> cities, List<List<List<T>>> districts) {
        this.provinces = provinces;
        this.cities = cities;
        this.districts = districts;

        List<String> str = new ArrayList<String>();
        for (int i = 0; i < provinces.size(); i++) {
            str.add(provinces.get(i).toString());
        }
        String[] proString = str.toArray(new String[str.size()]);
        provincePicker.setDisplayedValues(proString);
        provincePicker.setMinValue(0);
        int maxValue = proString.length > 0 ? proString.length - 1 : 0;
        provincePicker.setMaxValue(maxValue);
        if (proString.length > provinceIndex) {
            provincePicker.setValue(provinceIndex);
        } else {
            provincePicker.setValue(0);
        }

        List<String> city = new ArrayList<String>();
        int citySz = this.cities.get(provinceIndex) != null ? this.cities.get(provinceIndex).size() : 0;
        for (int i = 0; i < citySz; i++) {
            String xx = this.cities.get(provinceIndex).get(i).toString();
            if (xx == null) {
                city.add("");
                city.add("");
                city.add("");
                break;
            }
            city.add(xx);
        }
        if(city.size() == 0){
            city.add("");
        }
        String[] cityString = city.toArray(new String[city.size()]);
        cityPicker.setDisplayedValues(cityString);
        cityPicker.setMinValue(0);
        int maxCityValue = cityString.length > 0 ? cityString.length - 1 : 0;
        cityPicker.setMaxValue(maxCityValue);

        if (cityString.length > cityIndex) {
            cityPicker.setValue(cityIndex);
        } else {
            cityPicker.setValue(0);
        }

        List<String> dis = new ArrayList<String>();
        int disSz = this.cities.get(provinceIndex) != null && this.districts.get(provinceIndex) != null && this.districts.get(provinceIndex).size() > cityIndex && this.districts.get(provinceIndex).get(cityIndex) != null ? this.districts.get(provinceIndex).get(cityIndex).size() : 0;
        for (int i = 0; i < disSz; i++) {
            String qx = this.districts.get(provinceIndex).get(cityIndex).get(i).toString();
            if (qx == null) {
                dis.add("");
                dis.add("");
                dis.add("");
                break;
            }
            dis.add(qx);
        }
        if(dis.size() == 0){
            dis.add("");
        }
        String[] distctrString = dis.toArray(new String[dis.size()]);
        districtPicker.setDisplayedValues(distctrString);
        districtPicker.setMinValue(0);
        int maxDisValue = distctrString.length > 0 ? distctrString.length - 1 : 0;
        districtPicker.setMaxValue(maxDisValue);
        districtPicker.setValue(0);

        if (distctrString.length > districtIndex) {
            districtPicker.setValue(districtIndex);
        } else {
            districtPicker.setValue(0);
        }

        provincePicker.setWrapSelectorWheel(false);
        cityPicker.setWrapSelectorWheel(false);
        districtPicker.setWrapSelectorWheel(false);
    }

    /**
     * hide current keyboard
     */
    private void hideKeyboard() {
        // Checks the text field first, then the city wheel, then the district wheel. For the first
        // one the input method reports as active, it clears that view's focus and hides the soft
        // keyboard for this view's window. Nothing happens if the service is unavailable or none
        // of them is active.
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (imm.isActive(inputText)) {
                inputText.clearFocus();
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            } else if (imm.isActive(cityPicker)) {
                cityPicker.clearFocus();
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            } else if (imm.isActive(districtPicker)) {
                districtPicker.clearFocus();
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }
}
