package com.garneren.lib.openplatform.resp;

import java.io.Serializable;
import java.util.List;

/**
 * What one app has been authorised to use, one section per kind of data.
 */
public class SecretaryResp implements Serializable {

  public List<SecretaryInfoResp> items;

  public static class SecretaryInfoResp implements Serializable {

    public String title;
    public String content;
    /**
     * Client-side state: set once the row has been opened to its full text.
     */
    public boolean expanded;
  }
}
