/*
 * Retrofit declaration of the banner-list call. It is form-encoded, so the whole wrapped
 * AppEntryRequest travels as the one field named jsonData, and the server reads its parameters
 * from that field rather than from a JSON body.
 */
package com.garneren.lib.workspace.api;

import com.garneren.lib.net.param.BaseParam;
import com.garneren.lib.net.resp.BaseResp;
import com.garneren.lib.workspace.bean.AppEntryRequest;
import com.garneren.lib.workspace.bean.BannerList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface BannerApi {
    @FormUrlEncoded
    @POST("nantongsmt/appBanner/queryAppBannerListInfo.do")
    Call<BaseResp<BannerList>> fetchBanner(@Field(value="jsonData") BaseParam<AppEntryRequest> baseParam);
}
