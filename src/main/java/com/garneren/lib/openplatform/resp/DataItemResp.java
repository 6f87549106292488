package com.garneren.lib.openplatform.resp;

import java.io.Serializable;

/**
 * One app with the data the user has authorised it to use.
 */
public class DataItemResp implements Serializable {

  public String appId;
  public String title;
  public String authInfo;
  public String iconUrl;
}
