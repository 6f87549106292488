/*
 * Retrofit declaration of one POST call that sends an empty VoidObject body and yields a wrapped
 * DataBoardHouse response as an RxJava Single.
 */
package com.garneren.business.life.api;

import com.garneren.business.life.bean.DataBoardHouse;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;

import io.reactivex.Single;

import retrofit2.http.POST;

public interface DataBoardApi {
    @POST("platform/haofang/getDataDetail")
    Single<BaseV2Resp<DataBoardHouse>> fetchDataDetail(@retrofit2.http.Body VoidObject object);
}
