/*
 * Request body for bank-card certification that carries the identity and card fields of a bank
 * check plus the "exists" and "conflict" flags and an SMS code with its type. Gson sends every
 * field under its annotated key. The constructor only copies its arguments, with no checks.
 */
package com.garneren.lib.userbase.user.certification.net.req;

import com.google.gson.annotations.SerializedName;

public class BankCardCertRequest {
    @SerializedName("idNo") public String idNo;
    @SerializedName("idType") public String idType;
    @SerializedName("name") public String name;
    /**
     * The wire key is "bankCardno", spelled as in RealNameByBankResp, so both types use one key
     * for the card number.
     */
    @SerializedName("bankCardno") public String bankCardNo;
    @SerializedName("mobileNo") public String mobileNo;
    /**
     * "exists" and "conflict" use the same keys and String type as in RealNameByBankResp, so
     * values read from that response can be passed straight into this request.
     */
    @SerializedName("exists") public String exists;
    @SerializedName("conflict") public String conflict;
    @SerializedName("verificationCode") public String verificationCode;
    @SerializedName("verificationType") public String verificationType;


    /**
     * All nine arguments are Strings in field order, so a swapped argument still compiles and is
     * sent under the wrong key.
     */
    public BankCardCertRequest(String idNo,
                               String idType,
                               String name,
                               String bankCardNo,
                               String mobileNo,
                               String exists,
                               String conflict,
                               String verificationCode,
                               String verificationType) {
        this.idNo = idNo;
        this.idType = idType;
        this.name = name;
        this.bankCardNo = bankCardNo;
        this.mobileNo = mobileNo;
        this.exists = exists;
        this.conflict = conflict;
        this.verificationCode = verificationCode;
        this.verificationType = verificationType;
    }
}
