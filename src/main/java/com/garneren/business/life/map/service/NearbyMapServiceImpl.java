package com.garneren.business.life.map.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.lib.nearby.map.NearbyMapActivity;

/**
 * The map service the router hands out at /map/interfaceService/service: open shows the nearby
 * map (周边生活) over the activity; no MapParam kind carries anything it reads.
 */
@Route(path = "/map/interfaceService/service")
public class NearbyMapServiceImpl implements MapService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void open(Activity activity, MapParam param) {
        activity.startActivity(new Intent(activity, NearbyMapActivity.class));
    }
}
