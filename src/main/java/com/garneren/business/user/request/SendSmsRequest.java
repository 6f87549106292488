/*
 * Gson body holding a mobile number and a verification type, serialized under the keys mobile and
 * verificationType.
 */
package com.garneren.business.user.request;

import com.google.gson.annotations.SerializedName;

/**
 * <p>Description 发送短信验证码请求<p>
 */

public class SendSmsRequest {
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("verificationType")
    public String verificationType;

    public SendSmsRequest(String mobile, String verificationType) {
        this.mobile = mobile;
        this.verificationType = verificationType;
    }
}
