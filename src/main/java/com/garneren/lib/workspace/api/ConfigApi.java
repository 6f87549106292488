/*
 * Two Retrofit forms of the same form-encoded config request, each sending the wrapped
 * ConfigRequest as the jsonData field and answering with a ConfigItemList.
 */
package com.garneren.lib.workspace.api;

import com.garneren.lib.net.param.BaseParam;
import com.garneren.lib.net.resp.BaseResp;
import com.garneren.lib.workspace.bean.ConfigItemList;
import com.garneren.lib.workspace.bean.ConfigRequest;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ConfigApi {
    @FormUrlEncoded
    @POST
    Call<BaseResp<ConfigItemList>> fetchConfigByUrl(@Field(value="jsonData") BaseParam<ConfigRequest> baseParam, @Url String url);

    /**
     * Fixed-path variant, used when the caller has no URL.
     */
    @FormUrlEncoded
    @POST("nantongsmt/configSystem/getConfigInfoNew.do")
    Call<BaseResp<ConfigItemList>> fetchConfig(@Field(value="jsonData") BaseParam<ConfigRequest> baseParam);
}
