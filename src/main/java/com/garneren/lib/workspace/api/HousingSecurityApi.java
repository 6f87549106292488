/*
 * Retrofit declaration of a form-encoded POST whose jsonData field carries a BaseParam with
 * payload type VoidObject. The reply is a HouseSecurityResp inside the common response envelope.
 */
package com.garneren.lib.workspace.api;

import com.garneren.lib.net.param.BaseParam;
import com.garneren.lib.net.resp.BaseResp;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.workspace.bean.HouseSecurityResp;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface HousingSecurityApi {
    @FormUrlEncoded
    @POST("nantongsmt/housingSecurity/getHousingSecurity.do")
    Call<BaseResp<HouseSecurityResp>> fetchHousingSecurity(@Field(value="jsonData") BaseParam<VoidObject> baseParam);
}
