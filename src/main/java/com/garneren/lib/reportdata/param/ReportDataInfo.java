/*
 * Forms the envelope of one report: device and app fields, filled once for an app key from
 * ReportDataManager and DeviceUtils, plus the entries to send. T is the entry type, such as
 * EventInfo, PageInfo or a raw JsonElement, and both lists share it. Before a form upload,
 * moveListsToRequest can move the events into requestData.
 */
package com.garneren.lib.reportdata.param;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.garneren.lib.reportdata.ReportDataManager;
import com.garneren.lib.reportdata.util.DeviceUtils;

import java.io.Serializable;
import java.util.List;

public class ReportDataInfo<T>  implements Serializable {
  /**
   * APP 标识符
   */
  @SerializedName("namespace")
  public String namespace ;

  @SerializedName("deviceId")
  public String deviceId;

  @SerializedName("platType")
  public String platType ;

  /**
   * APP 版本
   */
  @SerializedName("version")
  public String appVersion ;

  /**
   * 设备名称
   */
  @SerializedName("deviceName")
  public String deviceName ;



  /**
   * 操作系统
   */
  @SerializedName("operatingSystem")
  public String operatingSystem;

  /**
   * 屏幕分辨率
   */
  @SerializedName("screenResolution")
  public String screenResolution;


  /**
   * 应用标识符，标识符
   */
  @SerializedName("appKey")
  public String appKey;
  @SerializedName("channelSource")
  public String channelSource;


  /**
   * 自定义事件
   */
  @SerializedName("eventLists")
  public List<T> eventLists;

  /**
   * Page sequence
   */
  @SerializedName("pageLists")
  public List<T> pageLists;

  /**
   * Filled only by moveListsToRequest and null otherwise.
   */
  @SerializedName("requestData")
  public List<T> requestData;



  /**
   * Every manager lookup is keyed by the caller's appKey, but the appKey field stores getAppId's
   * result and namespace stores getAppKey's, so neither field need equal the argument.
   */
  public ReportDataInfo(String appKey) {
    this.namespace = ReportDataManager.getInstance().getAppKey(appKey);
    deviceId = ReportDataManager.getInstance().getDeviceId(appKey);
    // An empty device id from the manager falls back to the MAC address from DeviceUtils.
    if (TextUtils.isEmpty(deviceId)) {
      deviceId = DeviceUtils.getMacAddress();
    }
    platType = "Android";
    appVersion = DeviceUtils.APP_VERSION;
    deviceName = DeviceUtils.DEVICE_NAME;
    operatingSystem = DeviceUtils.OPERATING_SYSTEM;
    screenResolution = DeviceUtils.SCREEN_RESOLUTION;
    this.appKey = ReportDataManager.getInstance().getAppId(appKey);
    channelSource = ReportDataManager.getInstance().getChannel(appKey);
  }

  @Override
  public String toString() {
            // Leaves out namespace and requestData.
            return new StringBuffer()
            .append("platType:" + platType)
            .append(", channelSource:" + channelSource)
            .append(", version:" + appVersion)
            .append(", deviceName:" + deviceName)
            .append(", operatingSystem:" + operatingSystem)
            .append(", appKey:" + appKey)
            .append(", screenResolution:" + screenResolution)
            .append(", eventLists:" + eventLists)
            .append(", pageLists:" + pageLists)
            .append(", deviceId:" + deviceId)

            .toString();
  }

  /**
   * Only type 1 changes anything: events move to requestData and both lists are cleared, so pages
   * are not sent. Example: 3 events and 2 pages give a requestData of 3 and no pages; any other
   * type leaves the object as it was.
   */
  public void moveListsToRequest(int type) {
    if (type == 1) {
      requestData = eventLists;
      eventLists = null;
      pageLists = null;
    }
  }
}
