/*
 * Request body holding only a certificate type, sent as the JSON key "certType".
 */
package com.garneren.lib.userbase.user.certification.net.req;

import com.google.gson.annotations.SerializedName;

public class CertTypeRequest {

    @SerializedName("certType") public String certType;

    public CertTypeRequest(String certType) {
        this.certType = certType;
    }
}
