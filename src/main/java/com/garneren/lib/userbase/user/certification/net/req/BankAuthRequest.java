/*
 * Request body for a bank-card identity check, carrying ID number, ID type, name, card number and
 * mobile number. Gson serializes each field under its annotated JSON key.
 */
package com.garneren.lib.userbase.user.certification.net.req;

import com.google.gson.annotations.SerializedName;

public class BankAuthRequest {
    @SerializedName("idNo") public String idNo;
    @SerializedName("idType") public String idType;
    @SerializedName("name") public String name;
    /**
     * The JSON key is "bankCardno" with a lowercase n, not the field name, so renaming the
     * annotation changes what the server receives.
     */
    @SerializedName("bankCardno") public String bankCardNo;
    @SerializedName("mobileNo") public String mobileNo;

    public BankAuthRequest(String idNo, String idType, String name, String bankCardNo, String mobileNo) {
        this.idNo = idNo;
        this.idType = idType;
        this.name = name;
        this.bankCardNo = bankCardNo;
        this.mobileNo = mobileNo;
    }
}
