package com.garneren.business.cert.zm.response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of getAliCertResult: whether the certification passed, and the tries left if not.
 */
public class CertResultResp {
    @SerializedName("passed")
    public boolean passed;
    @SerializedName("remainTimes")
    public int remainTimes;
}
