/*
 * Payload of a bank real-name check: remaining attempt count, the "exists" and "conflict" flags,
 * and the identity and card fields. It is Serializable, so it can travel through Java
 * serialization.
 */
package com.garneren.lib.userbase.user.certification.net.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RealNameByBankResp implements Serializable {
    /**
     * Typed int here, while AuthCountResp reads the same key as a String; if the key is absent,
     * the value stays 0.
     */
    @SerializedName("allowedAuthCount") public int allowedAuthCount;
    @SerializedName("conflict") public String conflict;
    @SerializedName("exists") public String exists;

    @SerializedName("idNo") public String idNo;
    @SerializedName("idType") public String idType;
    @SerializedName("name") public String name;
    /**
     * Same "bankCardno" key as the bank request types.
     */
    @SerializedName("bankCardno") public String bankCardNo;
    @SerializedName("mobileNo") public String mobileNo;
}
