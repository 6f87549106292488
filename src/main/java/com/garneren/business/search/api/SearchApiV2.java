/*
 * Retrofit declarations for the v2 search endpoints under /api/app, mirroring SearchApi's three
 * calls and response types. Instead of a form field wrapped in BaseParam, each request object is
 * sent directly as the POST body and serialized by the Retrofit instance's converter.
 */
package com.garneren.business.search.api;

import com.garneren.business.search.model.SearchHotWords;
import com.garneren.business.search.request.EntranceRequest;
import com.garneren.business.search.request.IdRequest;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.search.db.history.SearchHintBean;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SearchApiV2 {

    /**
     * 根据id查询搜索入口
     */
    @POST("/api/app/searchEntrance/findByIdForApp.do")
    Single<BaseV2Resp<SearchHotWords>> findEntranceById(@Body IdRequest body);

    @POST("/api/app/searchTheme/findListByCnd.do")
    Single<BaseV2Resp<List<Object>>> findThemeList(@Body EntranceRequest body);

    @POST("/api/app/searchEntrance/findListForApp.do")
    Single<BaseV2Resp<List<SearchHintBean>>> findHintList(@Body VoidObject body);

}
