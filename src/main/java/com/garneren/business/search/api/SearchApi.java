/*
 * Retrofit declarations for the v1 search endpoints under /smtapp. Each is a form-encoded POST
 * whose request object travels inside a BaseParam wrapper as the single field jsonData. Each call
 * returns an RxJava Single of a BaseV2Resp holding an entrance's hot words, an untyped theme list,
 * or the hint list.
 */
package com.garneren.business.search.api;

import com.garneren.business.search.model.SearchHotWords;
import com.garneren.business.search.request.EntranceRequest;
import com.garneren.business.search.request.IdRequest;
import com.garneren.lib.net.param.BaseParam;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.search.db.history.SearchHintBean;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SearchApi {

    /**
     * 根据id查询搜索入口
     */
    @POST("/smtapp/searchEntrance/findByIdForApp.do")
    @FormUrlEncoded
    Single<BaseV2Resp<SearchHotWords>> findEntranceById(@Field("jsonData") BaseParam<IdRequest> body);

    @POST("/smtapp/searchTheme/findListByCnd.do")
    @FormUrlEncoded
    Single<BaseV2Resp<List<Object>>> findThemeList(@Field("jsonData") BaseParam<EntranceRequest> body);

    @POST("/smtapp/searchEntrance/findListForApp.do")
    @FormUrlEncoded
    Single<BaseV2Resp<List<SearchHintBean>>> findHintList(@Field("jsonData") BaseParam<VoidObject> body);

}
