/*
 * Registered with ARouter as the degrade service at the path shown. Both init and onLost are
 * empty, so this class does nothing when a route is lost.
 */
package com.pingan.smt.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.DegradeService;

@Route(path = "/pascDegrade/path/degrade/")
public class DegradeRouteService implements DegradeService {

    @Override
    public void init(Context context) {

    }

    @Override
    public void onLost(Context context, Postcard postcard) {

    }
}
