/*
 * Fetches the banner list. It builds an AppEntryRequest from the param's token and this app's
 * version, wraps it in BaseParam, and hands the Retrofit call to CacheKeys.extractData for the
 * result.
 */
package com.garneren.lib.workspace.api.impl;

import android.content.Context;

import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.param.BaseParam;
import com.garneren.lib.net.resp.BaseResp;
import com.garneren.lib.workspace.api.BannerApi;
import com.garneren.lib.workspace.api.BannerDataSource;
import com.garneren.lib.workspace.api.BannerParam;
import com.garneren.lib.workspace.bean.AppEntryRequest;
import com.garneren.lib.workspace.bean.BannerList;
import com.garneren.lib.workspace.util.AppInfo;
import com.garneren.lib.workspace.utils.CacheKeys;

import retrofit2.Call;

public class BannerRemoteSource implements BannerDataSource {

    private final Context context;

    public BannerRemoteSource(Context context) {
        this.context = context;
    }

    @Override
    public BannerList getBanner(BannerParam param) {
        String type = param.getType();
        String token = param.getToken();
        if ("banner".equals(type)) {
        }
        // Every banner request passes the same fixed "sy" value to the constructor.
        AppEntryRequest appEntryRequest = new AppEntryRequest("sy");
        appEntryRequest.setToken(token);
        // The version name is derived from the installed version code through AppInfo, so both
        // request fields come from the same lookup.
        int versionCode = AppInfo.getVersionCode(context);
        String versionName = AppInfo.getVersionName(versionCode);
        appEntryRequest.versionCode = versionCode;
        appEntryRequest.appVersion = versionName;
        BannerApi api = ApiGenerator.createApi(BannerApi.class);
        // Wrapping in BaseParam produces the object Retrofit places in the jsonData form field.
        Call<BaseResp<BannerList>> result = api.fetchBanner(new BaseParam<>(appEntryRequest));
        return CacheKeys.extractData(result);
    }
}
