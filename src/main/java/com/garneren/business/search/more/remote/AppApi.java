package com.garneren.business.search.more.remote;

import com.garneren.business.search.more.model.request.DeptByAreaParam;
import com.garneren.business.search.more.model.request.StreetByAreaParam;
import com.garneren.business.search.more.model.policy.PolicyUnitResp;
import com.garneren.business.search.more.model.workguide.AreaItem;
import com.garneren.business.search.more.model.workguide.DeptItem;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;

import io.reactivex.v;

import java.util.List;

import retrofit2.b.a_2;
import retrofit2.b.o;

/**
 * Same calls under /api/app, with parameters passed unwrapped rather than in BaseParam.
 * searchPolicyUnits takes no argument here.
 */
public interface AppApi {
    @o("/api/app/gdzwfw/getDeptByArea.do")
    v<BaseV2Resp<List<DeptItem>>> getDeptByArea(@a_2 DeptByAreaParam deptByAreaParam);

    /**
     * Streets also come back as DeptItem lists.
     */
    @o("/api/app/gdzwfw/getStreetByArea.do")
    v<BaseV2Resp<List<DeptItem>>> getStreetByArea(@a_2 StreetByAreaParam deptByAreaParam);

    @o("/api/app/gdzwfw/getAreaList.do")
    v<BaseV2Resp<List<AreaItem>>> getAreaList(@a_2 VoidObject voidParam);

    @o("/api/app/policy/unitSearch.do")
    v<BaseV2Resp<PolicyUnitResp>> searchPolicyUnits();
}
