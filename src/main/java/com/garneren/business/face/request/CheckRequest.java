/*
 * Holds the values Gson maps to the keys appid, checkType and appReturnJumpUrl; the constructor
 * sets all three, with checkType as a plain int.
 */
package com.garneren.business.face.request;

import com.google.gson.annotations.SerializedName;

public class CheckRequest {

    @SerializedName("appid")
    public String appid;
    @SerializedName("checkType")
    public int checkType;
    @SerializedName("appReturnJumpUrl")
    public String appReturnJumpUrl;

    public CheckRequest(String appid, int checkType, String appReturnJumpUrl) {
        this.appid = appid;
        this.checkType = checkType;
        this.appReturnJumpUrl = appReturnJumpUrl;
    }
}
