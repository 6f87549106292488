/*
 * Request body that sends a mobile number and a verification type, as keys "mobile" and
 * "verificationType", for an SMS verification step.
 */
package com.garneren.lib.userbase.user.certification.net.req;

import com.google.gson.annotations.SerializedName;

public class MobileVerifyRequest {
    @SerializedName("mobile") public String mobile;
    @SerializedName("verificationType") public String verificationType;

    public MobileVerifyRequest(String mobile, String verificationType) {
        this.mobile = mobile;
        this.verificationType = verificationType;
    }
}
