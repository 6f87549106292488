/*
 * Request body for the car-owner code call; Gson writes the three fields under the keys
 * mobilePhone, deviceId and channelType.
 */
package com.garneren.business.paservice.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NiceCarOwnerCodeParam implements Serializable {
    @SerializedName("mobilePhone")
    public String mobilePhone;
    @SerializedName("deviceId")
    public String deviceId;

    /**
     * Carries the type code chosen in NiceCarOwnerService.dispatchService, such as "3" or "100".
     */
    @SerializedName("channelType")
    public String channelType;

    public NiceCarOwnerCodeParam(String mobilePhone, String deviceId, String channelType) {
        this.mobilePhone = mobilePhone;
        this.deviceId = deviceId;
        this.channelType = channelType;
    }
}
