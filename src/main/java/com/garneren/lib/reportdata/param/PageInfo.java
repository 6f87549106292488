/*
 * Describes one page visit by its page id and its stay time in whole seconds, kept as a string,
 * plus the shared BaseInfo fields.
 */
package com.garneren.lib.reportdata.param;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PageInfo extends BaseInfo implements Serializable {
  /**
   * 页面停留时间,精确到秒
   */
  @SerializedName(value = "staySeconds")
  public String staySeconds = "";

  /**
   * 云端 page Id
   */
  @SerializedName(value = "pageId")
  public String pageId;



  @Override
  public String toString() {
    return new StringBuffer()
            .append("pageId:" + pageId)
            .append(", staySeconds:" + staySeconds)
            .append(",")
            .append(super.toString())
            .toString();
  }
}
