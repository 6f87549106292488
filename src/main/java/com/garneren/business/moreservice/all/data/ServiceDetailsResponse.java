package com.garneren.business.moreservice.all.data;

import com.google.gson.annotations.SerializedName;

/**
 * The user's own service list as the server keeps it: the list as JSON text and when it was saved.
 */
public class ServiceDetailsResponse {

    @SerializedName("serviceDetails")
    public String serviceDetails;
    @SerializedName("updateTime")
    public long updateTime;
}
