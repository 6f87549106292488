/*
 * Serializable holder for an authorisation screen's title and its items; AuthSelectAdapter reads
 * each ItemBean and writes its selected flag.
 */
package com.garneren.lib.openplatform.bean;

import java.io.Serializable;
import java.util.List;

public class UserAuthContentBean implements Serializable {

  public List<ItemBean> items;
  public String title;

  public static class ItemBean implements Serializable {

    public String id;
    public String iconUrl;
    public String title;
    public String subtitle;
    public boolean selected;
  }
}
