/*
 * Holds the fields shared by event and page entries, each serialized by Gson under the name in its
 * annotation, with caller-defined extra properties in plusInfo.
 */
package com.garneren.lib.reportdata.param;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class BaseInfo implements Serializable {

  @SerializedName("traceId")
  public String traceId;

  /**
   * 上报时间
   */
  @SerializedName("reportTime")
  public String reportTime;

  @SerializedName("label")
  public String label;

  /**
   * sessionId
   */
  @SerializedName("sessionId")
  public String sessionId;

  /**
   * 用户 Id
   */
  @SerializedName("userId")
  public String userId;

  @SerializedName("pageType")
  public String pageType;

  /**
   * 经纬度
   */
  @SerializedName("longitudeLatitude")
  public String longitudeLatitude;

    /**
     * 附加属性
     */
    @SerializedName("plusInfo")
    public Map<String,Object> plusInfo;

    /**
     * Ignores null, so a map already set is kept rather than cleared.
     */
    public void setPlusInfo(Map<String,Object> plusInfo) {
        if (plusInfo != null) {
            this.plusInfo = plusInfo;
        }
    }


    @Override
    public String toString() {
        // Lists every field for logging; plusInfo prints through the map's own toString.
        return new StringBuffer()
       .append("traceId:"+traceId)
       .append(", reportTime:" + reportTime)
       .append(", label:" + label)
       .append(", sessionId:" + sessionId)
       .append(", userId:" + userId)
       .append(", pageType:" + pageType)
       .append(", longitudeLatitude:" + longitudeLatitude)
       .append(", plusInfo:" + plusInfo)
       .toString();
    }
}
