/*
 * Holds app identification fields that Gson writes under the names in @SerializedName; create
 * fills three of them, while appType keeps its default of 2.
 */
package com.garneren.business.search.home.model.request;

import com.google.gson.annotations.SerializedName;

public class AppInfo {

    /**
     * 固定为2
     */
    @SerializedName("appType")
    public String appType ="2";

    @SerializedName("entranceLocation")
    public String entranceLocation;


    @SerializedName("appVersion")
    public String appVersion;

    @SerializedName("versionNo")
    public String versionNo;

    /**
     * Sets only the three arguments, so appType stays "2".
     */
    public static AppInfo create(String entranceLocation, String appVersion,String versionNo) {
        AppInfo appInfo = new AppInfo();
        appInfo.entranceLocation = entranceLocation;
        appInfo.appVersion = appVersion;
        appInfo.versionNo = versionNo;
        return appInfo;
    }
}
