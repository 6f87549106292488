package com.garneren.lib.workspace.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One banner of the home page: its picture, where a tap leads and the service it belongs to.
 */
public class BannerBean {

    @SerializedName("picName")
    private String picName;
    @SerializedName("picUrl")
    private String picUrl;
    @SerializedName("picSkipUrl")
    private String picSkipUrl;
    @SerializedName("serviceId")
    private String serviceId;

    public String getPicName() {
        return picName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPicSkipUrl() {
        return picSkipUrl;
    }

    public String getServiceId() {
        return serviceId;
    }
}
