/*
 * Retrofit declaration of a form-encoded POST whose only field, jsonData, carries the wrapped
 * BaseRequest. The reply is an ApplyRecordList inside the common response envelope.
 */
package com.garneren.lib.workspace.api;

import com.garneren.lib.net.param.BaseParam;
import com.garneren.lib.net.resp.BaseResp;
import com.garneren.lib.workspace.bean.ApplyRecordList;
import com.garneren.lib.workspace.bean.BaseRequest;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GovernProcessApi {
    @FormUrlEncoded
    @POST("nantongsmt/governmentAffairs/getGovernProcess.do")
    Call<BaseResp<ApplyRecordList>> fetchGovernProcess(@Field(value="jsonData") BaseParam<BaseRequest> baseParam);
}
