/*
 * Opens the nearby navigation screen from a start point to the end point parsed from the page's
 * JSON. When the request carries both start coordinates, they are used directly. Otherwise the
 * start comes from a fresh locate, and if locating fails, from the last cached fix. The code 0
 * reply is sent as soon as the screen is started or the locate is subscribed, so it does not
 * reflect how the locate turns out.
 */
package com.pingan.smt.behavior;

import android.app.Activity;
import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.google.gson.Gson;
import com.garneren.lib.hybrid.behavior.WebBehavior;
import com.garneren.lib.hybrid.callback.BehaviorCallback;
import com.garneren.lib.lbs.LbsManager;
import com.garneren.lib.lbs.location.bean.PascLocationData;
import com.garneren.lib.nearby.activity.NearbyNavigationActivity;
import com.garneren.lib.nearby.map.base.Locator;
import com.garneren.lib.smtbrowser.entity.ApiResponse;
import com.garneren.lib.smtbrowser.entity.MapNavigationBean;

import io.reactivex.functions.Consumer;

import java.io.Serializable;

public class MapNavigationBehavior implements WebBehavior, Serializable {
    @Override
    public void handle(final Context context, String data, BehaviorCallback callback, ApiResponse response) {
        final Gson gson = new Gson();
        final MapNavigationBean mapNavigationBean = gson.fromJson(data, MapNavigationBean.class);
        // Precondition for both branches: endLatitude and endLongitude must parse with
        // Double.parseDouble, because every branch converts them. The context must be an Activity
        // because of the cast.
        if(mapNavigationBean.startLatitude != null && mapNavigationBean.startLongitude != null){
            NearbyNavigationActivity.start((Activity) context,
                    new LatLonPoint(Double.parseDouble(mapNavigationBean.startLatitude), Double.parseDouble(mapNavigationBean.startLongitude)),
                    new LatLonPoint(Double.parseDouble(mapNavigationBean.endLatitude), Double.parseDouble(mapNavigationBean.endLongitude)),
                    mapNavigationBean.startAddress, mapNavigationBean.endAddress);

            response.code = 0;
            callback.onResponse(new Gson().toJson(response));
        }else {
            // Locator.locate emits one PascLocationData. Its coordinates become the start point,
            // and its AOI name becomes the start address instead of a value from the page.
            Locator.locate(context,true)
                    .subscribe(new Consumer<PascLocationData>() {
                        @Override
                        public void accept(PascLocationData pascLocationData) throws Exception {
                            NearbyNavigationActivity.start((Activity) context,new LatLonPoint(pascLocationData.getLatitude(),
                                    pascLocationData.getLongitude()), new LatLonPoint(Double.parseDouble(mapNavigationBean.endLatitude), Double.parseDouble(mapNavigationBean.endLongitude))
                                    ,pascLocationData.getAoiName(), mapNavigationBean.endAddress);

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Error path: falls back to the last cached fix. If there is none, no
                            // screen opens, and the page has already been told code 0.
                            PascLocationData locationData = LbsManager.getInstance().getLastLocation();
                            if(null == locationData){
                                return;
                            }
                            NearbyNavigationActivity.start((Activity) context,new LatLonPoint(locationData.getLatitude(),
                                    locationData.getLongitude()), new LatLonPoint(Double.parseDouble(mapNavigationBean.endLatitude), Double.parseDouble(mapNavigationBean.endLongitude))
                                    ,locationData.getAoiName(), mapNavigationBean.endAddress);
                        }
                    });
            // Sent right after subscribing, without waiting for either consumer to run.
            response.code = 0;
            callback.onResponse(new Gson().toJson(response));
        }

    }
}
