/*
 * Retrofit declarations of the search and service catalog calls under /api/app. The request object
 * is sent as the JSON body instead of as a jsonData form field, and each call returns the
 * BaseV2Resp wrapper as an RxJava Single.
 */
package com.garneren.business.search.home.remote;

import com.garneren.business.search.home.model.local.ServiceCatalog;
import com.garneren.business.search.home.model.request.AppInfo;
import com.garneren.business.search.home.model.request.SearchRequest;
import com.garneren.business.search.home.model.union.HomeSearchData;
import com.garneren.lib.net.resp.BaseV2Resp;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The calls of HomeApi under /api/app, with the request sent as the JSON body.
 */
public interface HomeAppApi {

    @POST("/api/app/homeSearch/search.do")
    Single<BaseV2Resp<HomeSearchData>> search(@Body SearchRequest request);

    @POST("/api/app/homeSearch/serviceCatalog.do")
    Single<BaseV2Resp<ServiceCatalog>> getServiceCatalog(@Body AppInfo appInfo);
}
