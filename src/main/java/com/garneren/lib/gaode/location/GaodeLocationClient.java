/*
 * Feeds the AMap location client's results to LbsManager. The constructor builds the client on the
 * application context, registers a listener and starts locating; if the client cannot be created
 * it logs the error and stops, leaving client null and nothing started. Successful fixes are
 * converted by toLocationData and set as the last location; failed ones are only logged with their
 * error code and text.
 */
package com.garneren.lib.gaode.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.garneren.lib.lbs.LbsManager;
import com.garneren.lib.lbs.location.LocationClient;
import com.garneren.lib.lbs.location.bean.PascLocationData;
import com.garneren.lib.log.Logger;

/**
 * The AMap location client behind the lbs module: it starts locating when created and hands each
 * good fix to {@link LbsManager} as the last location.
 */
public class GaodeLocationClient implements LocationClient {

    private static final String TAG = "GaodeLocationClient";

    /**
     * Used only in the failure log line.
     */
    private final int locationType;
    private AMapLocationClient client;

    public GaodeLocationClient(Context context, int locationType) {
        this.locationType = locationType;
        try {
            // The application context is used so the client does not hold on to an activity.
            client = new AMapLocationClient(context.getApplicationContext());
        } catch (Exception e) {
            Logger.e(TAG, "AMap location client unavailable: " + e);
            return;
        }
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Only fixes with LOCATION_SUCCESS reach LbsManager; a null location is ignored
                // without a log line.
                if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    LbsManager.getInstance().setLastLocation(toLocationData(location));
                } else if (location != null) {
                    Logger.e(TAG, "location failed (type " + GaodeLocationClient.this.locationType + "): "
                            + location.getErrorCode() + " " + location.getErrorInfo());
                }
            }
        });
        client.startLocation();
    }

    /**
     * Copies coordinates and address parts field by field into the lbs module's own type; public
     * and static so other AMap results can use the same conversion.
     */
    public static PascLocationData toLocationData(AMapLocation location) {
        PascLocationData data = new PascLocationData();
        data.setLatitude(location.getLatitude());
        data.setLongitude(location.getLongitude());
        data.setProvince(location.getProvince());
        data.setCity(location.getCity());
        data.setDistrict(location.getDistrict());
        data.setStreet(location.getStreet());
        data.setAddress(location.getAddress());
        data.setAoiName(location.getAoiName());
        data.setCityCode(location.getCityCode());
        data.setAdCode(location.getAdCode());
        return data;
    }
}
