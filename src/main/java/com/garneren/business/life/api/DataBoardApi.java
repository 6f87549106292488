package com.garneren.business.life.api;

import com.garneren.business.life.bean.DataBoardHouse;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;

import io.reactivex.v;

import retrofit2.b.o;

/**
 * The request carries only the shared VoidObject; the reply comes wrapped in BaseV2Resp.
 */
public interface DataBoardApi {
    @o("platform/haofang/getDataDetail")
    v<BaseV2Resp<DataBoardHouse>> fetchDataDetail(@retrofit2.b.a_2 VoidObject object);
}
