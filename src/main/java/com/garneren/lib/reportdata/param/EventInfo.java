/*
 * Describes one custom event, identified by eventId, with the page it belongs to and the shared
 * BaseInfo fields; ReportSender drops an event whose eventId is empty.
 */
package com.garneren.lib.reportdata.param;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventInfo extends BaseInfo implements Serializable {

  /**
   * 事件 Id
   */
  @SerializedName("eventId")
  public String eventId;


  @SerializedName("pageId")
  public String pageId;

  @Override
  public String toString() {
    return new StringBuffer()
            .append("eventID:")
            .append(eventId)
            .append(",")
            .append("pageId:")
            .append(pageId)
            .append(",")
            .append(super.toString())
            .toString();
  }
}
