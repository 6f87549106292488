/*
 * Gson body with the same three keys and constructor order as MobileVerificationParam: mobile,
 * verificationType, verificationCode.
 */
package com.garneren.lib.userbase.user.net.param;

import com.google.gson.annotations.SerializedName;

public class MobileVerifyParam {

    @SerializedName("mobile")
    public String mobile;
    @SerializedName("verificationType")
    public String verificationType;
    @SerializedName("verificationCode")
    public String verificationCode;

    public MobileVerifyParam(String mobile, String verificationType, String verificationCode) {
        this.mobile = mobile;
        this.verificationType = verificationType;
        this.verificationCode = verificationCode;
    }
}
