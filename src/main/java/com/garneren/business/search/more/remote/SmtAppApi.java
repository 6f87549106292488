/*
 * Retrofit declarations for the same area, department, street and policy-unit lookups on the
 * smtapp paths. Every call is form-encoded and sends a single field, jsonData, holding a BaseParam
 * wrapper around the parameter object. That includes the policy-unit call, which wraps VoidObject.
 * Responses come back in BaseV2Resp.
 */
package com.garneren.business.search.more.remote;

import com.garneren.business.search.more.model.request.DeptByAreaParam;
import com.garneren.business.search.more.model.request.StreetByAreaParam;
import com.garneren.business.search.more.model.policy.PolicyUnitResp;
import com.garneren.business.search.more.model.workguide.AreaItem;
import com.garneren.business.search.more.model.workguide.DeptItem;
import com.garneren.lib.net.param.BaseParam;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SmtAppApi {
    @FormUrlEncoded
    @POST("/smtapp/gdzwfw/getDeptByArea.do")
    Single<BaseV2Resp<List<DeptItem>>> getDeptByArea(@Field("jsonData") BaseParam<DeptByAreaParam> deptByAreaParam);

    @FormUrlEncoded
    @POST("/smtapp/gdzwfw/getStreetByArea.do")
    Single<BaseV2Resp<List<DeptItem>>> getStreetByArea(@Field("jsonData") BaseParam<StreetByAreaParam> deptByAreaParam);

    @FormUrlEncoded
    @POST("/smtapp/gdzwfw/getAreaList.do")
    Single<BaseV2Resp<List<AreaItem>>> getAreaList(@Field("jsonData") BaseParam<VoidObject> voidParam);

    @FormUrlEncoded
    @POST("/smtapp/policy/unitSearch.do")
    Single<BaseV2Resp<PolicyUnitResp>> searchPolicyUnits(@Field("jsonData") BaseParam<VoidObject> voidParam);
}
