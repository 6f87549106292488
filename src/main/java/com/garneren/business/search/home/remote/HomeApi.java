package com.garneren.business.search.home.remote;

import com.garneren.business.search.home.model.local.ServiceCatalog;
import com.garneren.business.search.home.model.request.AppInfo;
import com.garneren.business.search.home.model.request.SearchRequest;
import com.garneren.business.search.home.model.union.HomeSearchData;
import com.garneren.lib.net.param.BaseParam;
import com.garneren.lib.net.resp.BaseV2Resp;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Home search under /smtapp: the request wrapped in BaseParam as the form field jsonData.
 */
public interface HomeApi {

    /**
     * 首页综合搜索
     */
    @FormUrlEncoded
    @POST("/smtapp/homeSearch/search.do")
    Single<BaseV2Resp<HomeSearchData>> search(@Field("jsonData") BaseParam<SearchRequest> request);

    /**
     * 本地搜索用的服务目录（entranceLocation 的服务及其版本号）
     */
    @FormUrlEncoded
    @POST("/smtapp/homeSearch/serviceCatalog.do")
    Single<BaseV2Resp<ServiceCatalog>> getServiceCatalog(@Field("jsonData") BaseParam<AppInfo> appInfo);
}
