package com.garneren.lib.workspace.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Request of the entries (banners) of one app page, named by its code ("sy": the home page), with
 * the app's version.
 */
public class AppEntryRequest extends BaseRequest {

    @SerializedName("pageCode")
    private final String pageCode;
    @SerializedName("versionCode")
    public int versionCode;
    @SerializedName("appVersion")
    public String appVersion;

    public AppEntryRequest(String pageCode) {
        this.pageCode = pageCode;
    }
}
