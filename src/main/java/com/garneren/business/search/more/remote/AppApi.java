/*
 * Retrofit declarations for the area, department, street and policy-unit lookups. The first three
 * send their parameter object as the request body through @Body, and the policy-unit call sends no
 * body. Each response arrives wrapped in BaseV2Resp for the repository to unwrap.
 */
package com.garneren.business.search.more.remote;

import com.garneren.business.search.more.model.request.DeptByAreaParam;
import com.garneren.business.search.more.model.request.StreetByAreaParam;
import com.garneren.business.search.more.model.policy.PolicyUnitResp;
import com.garneren.business.search.more.model.workguide.AreaItem;
import com.garneren.business.search.more.model.workguide.DeptItem;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AppApi {
    @POST("/api/app/gdzwfw/getDeptByArea.do")
    Single<BaseV2Resp<List<DeptItem>>> getDeptByArea(@Body DeptByAreaParam deptByAreaParam);

    @POST("/api/app/gdzwfw/getStreetByArea.do")
    Single<BaseV2Resp<List<DeptItem>>> getStreetByArea(@Body StreetByAreaParam deptByAreaParam);

    /**
     * The area list takes a body argument even without real parameters; callers pass VoidObject.
     */
    @POST("/api/app/gdzwfw/getAreaList.do")
    Single<BaseV2Resp<List<AreaItem>>> getAreaList(@Body VoidObject voidParam);

    @POST("/api/app/policy/unitSearch.do")
    Single<BaseV2Resp<PolicyUnitResp>> searchPolicyUnits();
}
