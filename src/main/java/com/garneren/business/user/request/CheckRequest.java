/*
 * Gson body whose fields map to JSON keys of the same name. Both constructors set checkType; one
 * adds a credential, the other a code with its type.
 */
package com.garneren.business.user.request;

import com.google.gson.annotations.SerializedName;

/**
 * <p>Description 校验验证码是否正确/获取注销凭证 request<p>
 */

public class CheckRequest {
    @SerializedName("checkType")
    public String checkType;
    @SerializedName("verificationCode")
    public String verificationCode;
    @SerializedName("verificationType")
    public String verificationType;
    @SerializedName("credential")
    public String credential;


    /**
     * verificationCode and verificationType stay null.
     */
    public CheckRequest(String checkType, String credential) {
        this.checkType = checkType;
        this.credential = credential;
    }

    /**
     * credential stays null.
     */
    public CheckRequest(String checkType, String verificationCode, String verificationType) {
        this.checkType = checkType;
        this.verificationCode = verificationCode;
        this.verificationType = verificationType;
    }
}
