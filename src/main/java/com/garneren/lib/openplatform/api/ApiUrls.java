/*
 * Builds the full address of every open-platform endpoint by joining one shared base, the AppProxy
 * host plus a fixed path, with the endpoint name.
 */
package com.garneren.lib.openplatform.api;

import com.garneren.lib.base.AppProxy;

/**
 * Description:开放平台接口地址（AppProxy 的 host 加路径）
 */
public class ApiUrls {

  /**
   * The host is read once, when the class is first initialised, so AppProxy must already hold its
   * host before any of these constants is first read.
   */
  private static final String BASE = AppProxy.getInstance().getHost() + "/api/platform/openPlatform/";

  public static final String SERVICE_INFO_URL = BASE + "getServiceInfo";
  public static final String AUTH_STATUS_URL = BASE + "queryAuthStatus";
  public static final String AUTH_DETAIL_URL = BASE + "queryAuthDetail";
  public static final String SUBMIT_AUTH_URL = BASE + "submitAuth";
  public static final String DATA_INFO_URL = BASE + "queryDataInfo";
  public static final String USER_INFO_URL = BASE + "queryUserInfo";
  public static final String SHARE_INFO_URL = BASE + "queryShareInfo";
  public static final String APP_INFO_URL = BASE + "queryAppInfo";
  public static final String APP_SECRETARY_URL = BASE + "queryAppSecretary";
  public static final String SUBMIT_AGREEMENT_URL = BASE + "submitAgreement";
}
