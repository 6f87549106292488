/*
 * Shows a focusable drop-down popup with a four-column grid of cities from the adapter passed in,
 * plus a row for the device-located city that has loading, result and failure states. Tapping a
 * grid item or the located city dismisses the popup and hands that city to
 * OnCityListActionListener.onCitySelected. Tapping the restart view only calls onRestartLocation
 * and leaves the popup open, so later showLoading and updateLocation calls can show the new state
 * in place. Only the four-argument constructor inflates the content and wires these listeners, and
 * showLoading and updateLocation rely on the views it looks up.
 */
package com.garneren.business.weather.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garneren.business.weather.R;
import com.garneren.lib.weather.data.params.WeatherCityInfo;
import com.garneren.lib.weather.manager.WeatherManager;

public class CityListPopView extends PopupWindow{
    private LayoutInflater layoutInflater;
    private View contentView;
    private Context mContext;
    private int mWidth;
    private BaseQuickAdapter adapter;
    private OnCityListActionListener listener;
    private RecyclerView cityRecyclerView;
    private TextView locationCityView;
    private TextView locationLoadingView;
    private TextView locationFailedView;
    private ProgressBar locationProgress;
    private TextView restartLocationView;
    /**
     * Holds the last location given to updateLocation, whether or not it was loading; the
     * located-city click sends this value unchanged.
     */
    private WeatherCityInfo selectedCity;
    
    public CityListPopView(Activity context, int width, BaseQuickAdapter adapter, OnCityListActionListener listener) {
        super(context);
        this.mContext = context;
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.mWidth = width;
        this.adapter = adapter;
        this.listener = listener;
        // initView reads mWidth and adapter directly, so both are assigned before this call.
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated without a parent, so the popup's size comes from setWidth and
        // setHeight below rather than from the layout root's params.
        contentView = layoutInflater.inflate(R.layout.weather_citylist_pop, null);
        cityRecyclerView = contentView.findViewById(R.id.city_list_recyclerview);
        restartLocationView = contentView.findViewById(R.id.restart_location);
        locationCityView = contentView.findViewById(R.id.location_city);
        locationLoadingView = contentView.findViewById(R.id.location_loading);
        locationFailedView = contentView.findViewById(R.id.location_failed);
        locationProgress = contentView.findViewById(R.id.location_progress);
        setContentView(contentView);

        setWidth(mWidth);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // A transparent drawable lets the inflated layout's own background show through.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        cityRecyclerView.setLayoutManager(gridLayoutManager);
        cityRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items are cast to WeatherCityInfo, so the adapter must hold that type. A null
                // entry is ignored and the popup stays open.
                WeatherCityInfo cityInfo = (WeatherCityInfo)adapter.getData().get(position);
                if (cityInfo == null) return;
                dismiss();
                if (listener != null) {
                    listener.onCitySelected(cityInfo);
                }
            }
        });

        locationCityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This view only becomes visible through updateLocation with a non-null city that
                // has a non-empty name, and that call stores the same city in selectedCity. So
                // while the view is visible, the city sent here is the one it shows.
                dismiss();
                if (listener != null) {
                    listener.onCitySelected(selectedCity);
                }
            }
        });

        restartLocationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRestartLocation();
                }
            }
        });

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lifting a finger below the bottom edge of pop_layout, measured in the content
                // view's coordinates, dismisses the popup; the variable named x holds the touch's
                // y. Returning true consumes every touch that reaches the content root itself.
                int height = contentView.findViewById(R.id.pop_layout).getBottom();
                int x =(int)  event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP){
                    if (x>height){
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    public CityListPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    public void showAtView(View view) {
        // On API level 24 exactly, the popup is placed by hand at x 0 just below the anchor. For
        // example, an anchor whose top is 200 px down its window and whose height is 120 px puts
        // the popup's top at 320. Every other level uses the platform drop-down placement.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            showAtLocation(view, Gravity.NO_GRAVITY, 0, location[1] + view.getHeight());
        } else {
            super.showAsDropDown(view);
        }
    }

    public void showLoading() {
        locationCityView.setVisibility(View.GONE);
        locationFailedView.setVisibility(View.GONE);
        locationLoadingView.setVisibility(View.VISIBLE);
        locationProgress.setVisibility(View.VISIBLE);
    }

    /**
     * With loading true, only the loading text and progress show. Otherwise, a non-null location
     * with a non-empty city name appears in the city view, and the view is highlighted when
     * WeatherManager's selected city is a located city with the same display name. Any other input
     * shows the failure text instead. Both non-loading cases hide the progress and loading views.
     */
    public void updateLocation(boolean loading, WeatherCityInfo location){
        selectedCity = location;
        if (loading) {
            showLoading();
        } else {
            if (location != null && !TextUtils.isEmpty(location.getCity())) {
                locationCityView.setText(location.buildShowName());
                WeatherCityInfo cityInfo = WeatherManager.getInstance().getSelectedCity();
                // Cities are compared by buildShowName, so two cities with equal display names
                // count as the same city.
                boolean isSelected = cityInfo != null && cityInfo.isLocation() && location.buildShowName().equals(cityInfo.buildShowName());
                int textColor = isSelected ? R.color.weather_city_text_selected : R.color.weather_city_text_normal;
                int bgColor = isSelected ? R.drawable.weather_city_item_bg_selected : R.drawable.weather_city_item_bg_normal;
                locationCityView.setTextColor(mContext.getResources().getColor(textColor));
                locationCityView.setBackgroundResource(bgColor);
                locationFailedView.setVisibility(View.GONE);
                locationCityView.setVisibility(View.VISIBLE);
            } else {
                locationFailedView.setText("定位失败");
                locationFailedView.setVisibility(View.VISIBLE);
                locationCityView.setVisibility(View.GONE);
            }
            locationProgress.setVisibility(View.GONE);
            locationLoadingView.setVisibility(View.GONE);
        }
    }

    public interface OnCityListActionListener {
        void onCitySelected(WeatherCityInfo city);

        void onRestartLocation();
    }
}
