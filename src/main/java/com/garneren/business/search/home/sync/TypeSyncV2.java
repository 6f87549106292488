/*
 * Runs the same catalog sync as TypeSync, but requests it over HomeAppApi with AppInfo as the JSON
 * body. It then hands the Single to TypeSync.store, so both classes share one version map and one
 * commit.
 */
package com.garneren.business.search.home.sync;

import com.garneren.business.search.home.model.local.ServiceCatalog;
import com.garneren.business.search.home.model.request.AppInfo;
import com.garneren.business.search.home.remote.HomeAppApi;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.transform.RespV2Transformer;

/**
 * {@link TypeSync} over the V2 interface (HomeAppApi, JSON body).
 */
public class TypeSyncV2 {

    public static void sync(String entrance, String appVersion, String versionNo) {
        TypeSync.store(entrance, versionNo, ApiGenerator.createApi(HomeAppApi.class)
                .getServiceCatalog(AppInfo.create(entrance, appVersion, versionNo))
                .compose(RespV2Transformer.<ServiceCatalog>newInstance()));
    }

    public static void commit() {
        TypeSync.commit();
    }
}
