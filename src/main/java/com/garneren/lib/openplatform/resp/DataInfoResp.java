package com.garneren.lib.openplatform.resp;

import java.io.Serializable;

/**
 * The data agreement of an app: its title and what the app does with the data.
 */
public class DataInfoResp implements Serializable {

  public String title;
  public String content;
}
