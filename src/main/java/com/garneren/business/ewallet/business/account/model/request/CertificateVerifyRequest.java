/*
 * Gson body for verifyCertificate, carrying member number, certificate number and name under the
 * JSON keys shown.
 */
package com.garneren.business.ewallet.business.account.model.request;

import com.google.gson.annotations.SerializedName;

public class CertificateVerifyRequest {
    @SerializedName("certificateNo")
    public String certificateNo;      //	证件号码
    @SerializedName("memberName")
    public String memberName;         //	姓名
    @SerializedName("memberNo")
    public String memberNo;           //	会员号

    /**
     * The arguments run memberNo, certificateNo, memberName, which is not the field order.
     * Swapping the two String arguments for the number and the name would still compile.
     */
    public CertificateVerifyRequest(String memberNo, String certificateNo, String memberName) {
        this.memberNo = memberNo;
        this.certificateNo = certificateNo;
        this.memberName = memberName;
    }
}
