/*
 * Answers a web page's request for the device position using the location library's last cached
 * fix, without starting a new locate. A found fix is copied into a LocationInfo and sent back as
 * the response's data. When there is no fix, the response gets code -1 and a failure message. In
 * both cases the whole ApiResponse is serialized with Gson and passed to the callback.
 */
package com.pingan.smt.behavior;

import android.content.Context;

import com.google.gson.Gson;
import com.garneren.lib.hybrid.behavior.WebBehavior;
import com.garneren.lib.hybrid.callback.BehaviorCallback;
import com.garneren.lib.lbs.LbsManager;
import com.garneren.lib.lbs.location.bean.PascLocationData;
import com.garneren.lib.smtbrowser.entity.ApiResponse;
import com.garneren.lib.smtbrowser.entity.LocationInfo;

import java.io.Serializable;

/**
 * @describe 自定义behavior
 */
public class GetGPSInfoBehavior implements WebBehavior, Serializable {
    @Override
    public void handle(Context context, String handlerName, BehaviorCallback callback, ApiResponse response) {
        // getLastLocation returns null when nothing has been cached yet, and that case takes the
        // else branch.
        PascLocationData locationData = LbsManager.getInstance().getLastLocation();
        if (null != locationData){

            LocationInfo info = new LocationInfo(locationData.getLongitude()
                    , locationData.getLatitude()
                    , locationData.getDistrict()
                    , locationData.getProvince()
                    , locationData.getCity()
                    , locationData.getDistrict()
                    , locationData.getAddress()
                    , locationData.getCityCode()
                    , locationData.getAdCode());

            Gson gson = new Gson();
            // On success only data is filled in; code and message stay as the caller passed them.
            response.data = info;
            callback.onResponse(gson.toJson(response));
        } else {

            response.code = -1;
            response.message = "获取失败";
            callback.onResponse(new Gson().toJson(response));
        }
    }
}
