/*
 * Static entry points for each open-platform request. Every method builds an OpenPlatformRequest
 * from the app id and/or user token and gets an OpenPlatformApi from ApiGenerator.createApi. It
 * posts to the matching ApiUrls constant and composes ApiTransformers.defaultTransformer, so the
 * returned Single emits only the unwrapped data or an ApiError. Nothing is sent until the Single
 * is subscribed, and nothing is cached here.
 */
package com.garneren.lib.openplatform.api;

import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.openplatform.request.OpenPlatformRequest;
import com.garneren.lib.openplatform.resp.AppInfoResp;
import com.garneren.lib.openplatform.resp.AuthResultResp;
import com.garneren.lib.openplatform.resp.AuthStatusResp;
import com.garneren.lib.openplatform.resp.DataInfoResp;
import com.garneren.lib.openplatform.resp.SecretaryResp;
import com.garneren.lib.openplatform.resp.ServiceInfoResp;
import com.garneren.lib.openplatform.resp.UserDetailResp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import java.util.List;

/**
 * Description:open platform repository
 */

public class OpenPlatformRepository {

  /**
   * Sends only appId, with no user token.
   */
  public static Single<ServiceInfoResp> getServiceInfo(String appId) {
    OpenPlatformRequest request = new OpenPlatformRequest(appId);
    return ApiGenerator.createApi(OpenPlatformApi.class)
        .getServiceInfo(ApiUrls.SERVICE_INFO_URL, request)
        .compose(ApiTransformers.defaultTransformer())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Sends appId and token but not the third argument used by the detail queries.
   */
  public static Single<AuthStatusResp> queryAuthStatus(String appId, String userToken) {
    OpenPlatformRequest request = new OpenPlatformRequest(appId, userToken);
    return ApiGenerator.createApi(OpenPlatformApi.class)
        .queryAuthStatus(ApiUrls.AUTH_STATUS_URL, request)
        .compose(ApiTransformers.defaultTransformer())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Single<UserDetailResp> queryAuthDetail(String appId, String userToken) {
    // The detail, data, user-info and share queries all pass 0 as the third constructor argument.
    OpenPlatformRequest request = new OpenPlatformRequest(appId, userToken, 0);
    return ApiGenerator.createApi(OpenPlatformApi.class)
        .queryAuthDetail(ApiUrls.AUTH_DETAIL_URL, request)
        .compose(ApiTransformers.defaultTransformer())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Single<AuthResultResp> submitAuth(String appId, String userToken,
      List<String> excludeIds) {
    // excludeIds is placed in the request unchanged; this method does not check for a null or
    // empty list.
    OpenPlatformRequest request = new OpenPlatformRequest(appId, userToken, 0, excludeIds);
    return ApiGenerator.createApi(OpenPlatformApi.class)
        .submitAuth(ApiUrls.SUBMIT_AUTH_URL, request)
        .compose(ApiTransformers.defaultTransformer())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Single<DataInfoResp> queryDataInfo(String appId, String userToken) {
    OpenPlatformRequest request = new OpenPlatformRequest(appId, userToken, 0);
    return ApiGenerator.createApi(OpenPlatformApi.class)
        .queryDataInfo(ApiUrls.DATA_INFO_URL, request)
        .compose(ApiTransformers.defaultTransformer())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Single<UserDetailResp> queryUserInfo(String appId, String userToken) {
    OpenPlatformRequest request = new OpenPlatformRequest(appId, userToken, 0);
    return ApiGenerator.createApi(OpenPlatformApi.class)
        .queryUserInfo(ApiUrls.USER_INFO_URL, request)
        .compose(ApiTransformers.defaultTransformer())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Single<AuthResultResp> queryShareInfo(String appId, String userToken) {
    OpenPlatformRequest request = new OpenPlatformRequest(appId, userToken, 0);
    return ApiGenerator.createApi(OpenPlatformApi.class)
        .queryShareInfo(ApiUrls.SHARE_INFO_URL, request)
        .compose(ApiTransformers.defaultTransformer())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Single<AppInfoResp> queryAppInfo(String userToken) {
    // Built with the no-argument constructor and only token set, since this query takes no app id.
    OpenPlatformRequest request = new OpenPlatformRequest();
    request.token = userToken;
    return ApiGenerator.createApi(OpenPlatformApi.class)
        .queryAppInfo(ApiUrls.APP_INFO_URL, request)
        .compose(ApiTransformers.defaultTransformer())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Single<SecretaryResp> querySecretary(String appId, String userToken) {
    // Fields are set directly on a no-argument request, and no third argument is passed, unlike
    // queryDataInfo.
    OpenPlatformRequest request = new OpenPlatformRequest();
    request.appId = appId;
    request.token = userToken;
    return ApiGenerator.createApi(OpenPlatformApi.class)
        .queryAppSecretary(ApiUrls.APP_SECRETARY_URL, request)
        .compose(ApiTransformers.defaultTransformer())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }


  /**
   * Same request shape as querySecretary. On a 200 code, subscribers receive a VoidObject, and any
   * other code arrives as an ApiError.
   */
  public static Single<VoidObject> submitAgreement(String appId, String userToken) {
    OpenPlatformRequest request = new OpenPlatformRequest();
    request.appId = appId;
    request.token = userToken;
    return ApiGenerator.createApi(OpenPlatformApi.class)
        .submitAgreement(ApiUrls.SUBMIT_AGREEMENT_URL, request)
        .compose(ApiTransformers.defaultTransformer())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }
}
