/*
 * Holds an app id and a certify id that Gson maps to the JSON keys appid and certifyId.
 */
package com.garneren.business.face.request;

import com.google.gson.annotations.SerializedName;

public class CertifyRequest {

    @SerializedName("appid")
    public String appid;
    @SerializedName("certifyId")
    public String certifyId;

    public CertifyRequest(String appid, String certifyId) {
        this.appid = appid;
        this.certifyId = certifyId;
    }

}
