package com.garneren.business.cert.zm.response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of getAliInitInfo: the certification the server opened, which getAliCertResult closes.
 */
public class InitInfoResp {
    @SerializedName("certifyId")
    public String certifyId;
    @SerializedName("tenantId")
    public String tenantId;
}
