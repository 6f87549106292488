/*
 * Retrofit contract for the ad endpoints. Each method posts its param object as the request body
 * to a URL chosen by the caller and returns the reply wrapped in BaseResp.
 */
package com.garneren.lib.displayads.net;

import com.garneren.lib.displayads.bean.AdsBean;
import com.garneren.lib.displayads.bean.PopupAdsRspBean;
import com.garneren.lib.net.resp.BaseResp;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface AdsService {

    /**
     * 启动页广告
     */
    @POST
    Single<BaseResp<List<AdsBean>>> fetchSplashAds(@Url String url, @Body SplashAdsRequestParam param);

    /**
     * 弹窗广告
     */
    @POST
    Single<BaseResp<PopupAdsRspBean>> fetchPopupAds(@Url String url, @Body AdsRequestParam param);
    
    /**
     * 弹窗广告（带 token）
     */
    @POST
    Single<BaseResp<PopupAdsRspBean>> fetchPopupAdsWithToken(@Url String url,@Header("token") String token, @Body AdsRequestParam param);
}
