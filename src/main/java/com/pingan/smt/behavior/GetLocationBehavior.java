/*
 * Parses the page's JSON into a MapNavigationBean and opens the driving-route screen from the
 * start to the end coordinates. A missing end latitude gives code -1 with a message, and so does
 * any exception, including malformed JSON. Every path ends by serializing the response to the
 * callback.
 */
package com.pingan.smt.behavior;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garneren.lib.hybrid.behavior.WebBehavior;
import com.garneren.lib.hybrid.callback.BehaviorCallback;
import com.garneren.lib.hybrid.eh.activity.DriveRouteActivity;
import com.garneren.lib.smtbrowser.entity.ApiResponse;
import com.garneren.lib.smtbrowser.entity.MapNavigationBean;

import java.io.Serializable;

public class GetLocationBehavior implements WebBehavior, Serializable {
    @Override
    public void handle(Context context, String data, BehaviorCallback callback, ApiResponse response) {
        try {
            Gson gson = new Gson();
            MapNavigationBean mapNavigationBean = gson.fromJson(data, MapNavigationBean.class);
            // Only endLatitude is tested. The other three coordinates are passed on as the raw
            // strings from the JSON.
            if (mapNavigationBean != null && !TextUtils.isEmpty(mapNavigationBean.endLatitude)) {
                DriveRouteActivity.start(context, mapNavigationBean.startLatitude,
                        mapNavigationBean.startLongitude, mapNavigationBean.endLatitude, mapNavigationBean.endLongitude);
            }else{
                response.code = -1;
                response.message = "获取经纬度失败";
            }

            // Reached both after launching the route screen and after the -1 branch, so the try
            // block replies in either case.
            callback.onResponse(gson.toJson(response));
        } catch (Exception e) {
            e.printStackTrace();
            response.code = -1;
            response.message = "获取经纬度失败";
            callback.onResponse(new Gson().toJson(response));
        }
    }
}
