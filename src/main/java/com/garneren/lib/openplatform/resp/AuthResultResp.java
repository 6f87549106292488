package com.garneren.lib.openplatform.resp;

import java.io.Serializable;
import java.util.List;

/**
 * The ids of the data items the app is authorised to use.
 */
public class AuthResultResp implements Serializable {

  public List<String> itemIds;
}
