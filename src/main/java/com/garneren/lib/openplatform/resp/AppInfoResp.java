package com.garneren.lib.openplatform.resp;

import java.io.Serializable;
import java.util.List;

/**
 * The apps that the user has handed data to, one row each.
 */
public class AppInfoResp implements Serializable {

  public List<DataItemResp> items;
}
