/*
 * Gson body submitting a verification code for a mobile number together with device details nested
 * under env.
 */
package com.garneren.lib.userbase.user.net.param;

import com.google.gson.annotations.SerializedName;

public class VerificationParam {

    @SerializedName("mobile")
    public String mobile;
    @SerializedName("verificationCode")
    public String verificationCode;
    @SerializedName("verificationType")
    public String verificationType;
    @SerializedName("env")
    public EnvInfo env;

    /**
     * Argument order is mobile, code, type; under Gson's default settings a null env is left out
     * of the JSON.
     */
    public VerificationParam(String mobile, String verificationCode, String verificationType, EnvInfo env) {
        this.mobile = mobile;
        this.verificationCode = verificationCode;
        this.verificationType = verificationType;
        this.env = env;
    }

    /**
     * Nested env object whose osType is given by the caller rather than fixed.
     */
    public static class EnvInfo {

        @SerializedName("osType")
        public String osType;
        @SerializedName("deviceId")
        public String deviceId;

        public EnvInfo(String osType, String deviceId) {
            this.osType = osType;
            this.deviceId = deviceId;
        }
    }
}
