/*
 * Declares the Retrofit calls for the two certification steps: fetching init info and fetching the
 * check result.
 */
package com.garneren.business.cert.zhima;

import com.garneren.business.cert.zm.request.ZhimaCertRequest;
import com.garneren.business.cert.zm.request.ZhimaInitRequest;
import com.garneren.business.cert.zm.response.CertResultResp;
import com.garneren.business.cert.zm.response.InitInfoResp;
import com.garneren.lib.net.resp.BaseV2Resp;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ZhimaApi {

  @POST
  Single<BaseV2Resp<InitInfoResp>> getAliInitInfo(@Url String url,
      @Header("token") String token, @Body ZhimaInitRequest zhimaInitRequest);

  @POST
  Single<BaseV2Resp<CertResultResp>> getAliCertResult(@Url String url,
      @Header("token") String token, @Body ZhimaCertRequest zhimaCertRequest);
}
