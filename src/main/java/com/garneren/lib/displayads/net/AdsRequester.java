/*
 * Builds a popup ad request and returns a Single whose Retrofit call runs on the IO scheduler once
 * something subscribes. The AdsService method is picked by whether a token is present, and the
 * endpoint path comes from AdsConfig.
 */
package com.garneren.lib.displayads.net;

import android.text.TextUtils;

import com.garneren.lib.displayads.bean.PopupAdsRspBean;
import com.garneren.lib.displayads.type.AdsConfig;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.transform.RespTransformer;

import io.reactivex.Single;

public class AdsRequester {
    // Without a token the no-auth endpoint is used; a configured server path overrides both defaults.
    public static Single<PopupAdsRspBean> fetchPopupAds(String appVersion,String entry,String localVersion, String adId, String token){
        AdsRequestParam param = new AdsRequestParam(entry,localVersion,adId);
        // The transformer turns the Single<BaseResp<PopupAdsRspBean>> from AdsService into the
        // bare Single<PopupAdsRspBean> this method returns.
        RespTransformer transformer = RespTransformer.newInstance();
        String serverPath = AdsConfig.getInstance().getPopupAdsServerPath();
        // TextUtils.isEmpty treats null and "" alike, so both count as no token.
        if(TextUtils.isEmpty(token)){
            return ApiGenerator.createApi(AdsService.class).fetchPopupAds(TextUtils.isEmpty(serverPath) ? "api/platform/screenAdvertisement/queryAppProjectileInfoNoAuth" : serverPath,param)
                    .compose(transformer)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        }else{
            // The token travels in the "token" header; the body is the same param in both
            // branches.
            return ApiGenerator.createApi(AdsService.class).fetchPopupAdsWithToken(TextUtils.isEmpty(serverPath) ? "api/platform/screenAdvertisement/queryAppProjectileInfo" : serverPath,token, param)
                    .compose(transformer)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        }
    }
}
