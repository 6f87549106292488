/*
 * Gson body pairing a mobile number with a verification type and code, all set by the constructor.
 */
package com.garneren.lib.userbase.user.net.param;

import com.google.gson.annotations.SerializedName;

public class MobileVerificationParam {
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("verificationType")
    public String verificationType;
    @SerializedName("verificationCode")
    public String verificationCode;

    /**
     * Arguments come as mobile, type, code, unlike VerificationParam's mobile, code, type, so
     * positional calls must match each class.
     */
    public MobileVerificationParam(String mobile, String verificationType, String verificationCode) {
        this.mobile = mobile;
        this.verificationType = verificationType;
        this.verificationCode = verificationCode;
    }
}
