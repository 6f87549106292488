/*
 * Builds an RxJava Single that fetches the ad list for a module and user. The request path comes
 * from the AdsConfig singleton, with a fixed default path as fallback. The response goes through
 * RespTransformer, and the call is subscribed on the io scheduler, so the caller chooses where
 * results are observed.
 */
package com.garneren.lib.displayads.request;

import android.text.TextUtils;

import com.garneren.lib.displayads.bean.AdsBean;
import com.garneren.lib.displayads.net.AdsService;
import com.garneren.lib.displayads.net.SplashAdsRequestParam;
import com.garneren.lib.displayads.type.AdsConfig;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.transform.RespTransformer;

import io.reactivex.Single;

import java.util.List;

public class AdsRequest {

    public Single<List<AdsBean>> queryAds(String module, String userId) {
        RespTransformer<List<AdsBean>> transformer = RespTransformer.newInstance();
        SplashAdsRequestParam param = new SplashAdsRequestParam(userId, module);
        String serverPath = AdsConfig.getInstance().getSplashAdsServerPath();
        // TextUtils.isEmpty treats both null and "" as empty, so either one falls back to the
        // built-in path.
        if(TextUtils.isEmpty(serverPath)) {
            serverPath = "api/platform/screenAdvertisement/queryAllScreenAdvertisement";
        }
        return ApiGenerator.createApi(AdsService.class)
                .fetchSplashAds(serverPath, param)
                .compose(transformer)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }
}
