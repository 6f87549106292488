package com.garneren.lib.openplatform.resp;

import java.io.Serializable;

/**
 * The service (third-party app) that asks for the user's data.
 */
public class ServiceInfoResp implements Serializable {

  public String appId;
  public String name;
  public String iconUrl;
}
