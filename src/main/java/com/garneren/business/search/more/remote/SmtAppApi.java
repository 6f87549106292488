package com.garneren.business.search.more.remote;

import com.garneren.business.search.more.model.request.DeptByAreaParam;
import com.garneren.business.search.more.model.request.StreetByAreaParam;
import com.garneren.business.search.more.model.policy.PolicyUnitResp;
import com.garneren.business.search.more.model.workguide.AreaItem;
import com.garneren.business.search.more.model.workguide.DeptItem;
import com.garneren.lib.net.param.BaseParam;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;

import io.reactivex.v;

import java.util.List;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.o;

/**
 * Each call wraps its parameters in BaseParam under the field name jsonData. Calls with no input
 * still send an empty VoidObject wrapper.
 */
public interface SmtAppApi {
    @e
    @o("/smtapp/gdzwfw/getDeptByArea.do")
    v<BaseV2Resp<List<DeptItem>>> getDeptByArea(@c("jsonData") BaseParam<DeptByAreaParam> deptByAreaParam);

    /**
     * Streets come back as DeptItem lists, the same type as departments.
     */
    @e
    @o("/smtapp/gdzwfw/getStreetByArea.do")
    v<BaseV2Resp<List<DeptItem>>> getStreetByArea(@c("jsonData") BaseParam<StreetByAreaParam> deptByAreaParam);

    @e
    @o("/smtapp/gdzwfw/getAreaList.do")
    v<BaseV2Resp<List<AreaItem>>> getAreaList(@c("jsonData") BaseParam<VoidObject> voidParam);

    @e
    @o("/smtapp/policy/unitSearch.do")
    v<BaseV2Resp<PolicyUnitResp>> searchPolicyUnits(@c("jsonData") BaseParam<VoidObject> voidParam);
}
