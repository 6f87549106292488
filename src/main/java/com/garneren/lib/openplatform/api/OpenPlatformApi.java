/*
 * Retrofit interface declaring the open-platform endpoints. Each method posts an
 * OpenPlatformRequest as a JSON body to a URL supplied at call time through @Url, so no path is
 * fixed here. Each returns a Single of the server's BaseResp envelope with a typed data payload.
 * OpenPlatformRepository pairs each method with its ApiUrls constant and unwraps the envelope with
 * ApiTransformers.
 */
package com.garneren.lib.openplatform.api;

import com.garneren.lib.net.resp.BaseResp;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.openplatform.request.OpenPlatformRequest;
import com.garneren.lib.openplatform.resp.AppInfoResp;
import com.garneren.lib.openplatform.resp.AuthResultResp;
import com.garneren.lib.openplatform.resp.AuthStatusResp;
import com.garneren.lib.openplatform.resp.DataInfoResp;
import com.garneren.lib.openplatform.resp.SecretaryResp;
import com.garneren.lib.openplatform.resp.ServiceInfoResp;
import com.garneren.lib.openplatform.resp.UserDetailResp;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Description:开放平台接口
 */

public interface OpenPlatformApi {

  @Headers("Content-Type:application/json")
  @POST
  Single<BaseResp<ServiceInfoResp>> getServiceInfo(@Url String url,
      @Body OpenPlatformRequest request);

  @Headers("Content-Type:application/json")
  @POST
  Single<BaseResp<AuthStatusResp>> queryAuthStatus(@Url String url,
      @Body OpenPlatformRequest request);

  /**
   * queryAuthDetail and queryUserInfo share the UserDetailResp payload type; callers tell them
   * apart only by the URL they pass.
   */
  @Headers("Content-Type:application/json")
  @POST
  Single<BaseResp<UserDetailResp>> queryAuthDetail(@Url String url,
      @Body OpenPlatformRequest request);

  /**
   * submitAuth and queryShareInfo both return AuthResultResp.
   */
  @Headers("Content-Type:application/json")
  @POST
  Single<BaseResp<AuthResultResp>> submitAuth(@Url String url,
      @Body OpenPlatformRequest request);

  @Headers("Content-Type:application/json")
  @POST
  Single<BaseResp<DataInfoResp>> queryDataInfo(@Url String url,
      @Body OpenPlatformRequest request);

  @Headers("Content-Type:application/json")
  @POST
  Single<BaseResp<UserDetailResp>> queryUserInfo(@Url String url,
      @Body OpenPlatformRequest request);

  @Headers("Content-Type:application/json")
  @POST
  Single<BaseResp<AuthResultResp>> queryShareInfo(@Url String url,
      @Body OpenPlatformRequest request);

  @Headers("Content-Type:application/json")
  @POST
  Single<BaseResp<AppInfoResp>> queryAppInfo(@Url String url,
      @Body OpenPlatformRequest request);

  /**
   * The repository exposes this endpoint as querySecretary.
   */
  @Headers("Content-Type:application/json")
  @POST
  Single<BaseResp<SecretaryResp>> queryAppSecretary(@Url String url,
      @Body OpenPlatformRequest request);

  /**
   * The payload is typed as VoidObject, so callers learn little beyond whether the code was 200 or
   * an ApiError.
   */
  @Headers("Content-Type:application/json")
  @POST
  Single<BaseResp<VoidObject>> submitAgreement(@Url String url,
      @Body OpenPlatformRequest request);
}
