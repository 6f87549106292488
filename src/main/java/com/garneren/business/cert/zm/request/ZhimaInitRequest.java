package com.garneren.business.cert.zm.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of getAliInitInfo: the name and ID number to certify.
 */
public class ZhimaInitRequest {
    @SerializedName("realName")
    public String realName;
    @SerializedName("idNo")
    public String idNo;

    public ZhimaInitRequest(String realName, String idNo) {
        this.realName = realName;
        this.idNo = idNo;
    }
}
