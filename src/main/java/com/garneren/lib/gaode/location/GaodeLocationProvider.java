/*
 * Creates Gaode location clients: each createLocationClient call builds a new GaodeLocationClient
 * from the stored Context and the requested location type.
 */
package com.garneren.lib.gaode.location;

import android.content.Context;

import com.garneren.lib.lbs.location.LocationClient;

/**
 * 按类型创建高德模块的实现
 */
public class GaodeLocationProvider implements com.garneren.lib.lbs.location.LocationProvider {

    private Context context;

    public GaodeLocationProvider(Context context) {
        this.context = context;
    }

    @Override
    public LocationClient createLocationClient(int locationType) {
        return new GaodeLocationClient(context, locationType);
    }
}
