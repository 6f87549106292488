/*
 * Request body for ID-card certification that sends a user name, an ID card number and a
 * certificate type under their annotated keys.
 */
package com.garneren.lib.userbase.user.certification.net.req;

import com.google.gson.annotations.SerializedName;

public class IdCardCertRequest {
    @SerializedName("idCard") public String idCard;
    @SerializedName("certType") public String certType;
    @SerializedName("userName") public String userName;

    /**
     * The argument order is userName, idCard, certType, which differs from the field order.
     */
    public IdCardCertRequest(String userName, String idCard, String certType) {
        this.idCard = idCard;
        this.certType = certType;
        this.userName = userName;
    }
}
