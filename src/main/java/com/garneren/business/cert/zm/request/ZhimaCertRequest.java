/*
 * Body that closes a certification on the server: the tenantId and certifyId from getAliInitInfo,
 * plus device meta info as JSON, each sent under its own name.
 */
package com.garneren.business.cert.zm.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of getAliCertResult: the certification that was run.
 */
public class ZhimaCertRequest {
    @SerializedName("tenantId")
    public String tenantId;
    @SerializedName("metaInfo")
    public String metaInfo;
    @SerializedName("certifyId")
    public String certifyId;

    public ZhimaCertRequest(String tenantId, String metaInfo, String certifyId) {
        this.tenantId = tenantId;
        this.metaInfo = metaInfo;
        this.certifyId = certifyId;
    }
}
