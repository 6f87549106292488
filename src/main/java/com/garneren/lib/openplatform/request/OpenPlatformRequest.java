/*
 * Carries the fields of an open-platform request, each constructor filling one more field by
 * chaining to the shorter one.
 */
package com.garneren.lib.openplatform.request;

import java.util.List;

/**
 * Description:开放平台请求体，以 JSON 发送
 */
public class OpenPlatformRequest {

  public String appId;
  public String token;
  public int type;
  public List<String> excludeIds;

  /**
   * Fields left out stay at Java defaults: null for appId, token and excludeIds, 0 for type.
   */
  public OpenPlatformRequest() {
  }

  public OpenPlatformRequest(String appId) {
    this.appId = appId;
  }

  public OpenPlatformRequest(String appId, String token) {
    this.appId = appId;
    this.token = token;
  }

  public OpenPlatformRequest(String appId, String token, int type) {
    this(appId, token);
    this.type = type;
  }

  public OpenPlatformRequest(String appId, String token, int type, List<String> excludeIds) {
    this(appId, token, type);
    this.excludeIds = excludeIds;
  }
}
