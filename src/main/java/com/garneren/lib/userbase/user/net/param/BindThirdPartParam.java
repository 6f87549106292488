/*
 * Serializable request body that binds a third-party account to a mobile number, written by Gson
 * under the annotated keys.
 */
package com.garneren.lib.userbase.user.net.param;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BindThirdPartParam implements Serializable {
    @SerializedName("mobile")
    public String  mobile = "";
    @SerializedName("accessToken")
    public String  accessToken = "";
    @SerializedName("openid")
    public String  openid = "";
    @SerializedName("loginType")
    public String  loginType = "";
    @SerializedName("osType")
    public String  osType = "2";
    @SerializedName("code")
    public String  code = "";
    @SerializedName("verificationCode")
    public String  verificationCode = "";
    @SerializedName("isLogin")
    public String  isLogin = "";

    public BindThirdPartParam() {
    }

    public BindThirdPartParam(String mobile, String accessToken, String openid, String loginType, String code, String verificationCode, String isLogin) {
        this.mobile = mobile;
        this.accessToken = accessToken;
        this.openid = openid;
        this.loginType = loginType;
        // The full constructor sets osType to the fixed "2" again, the same value as the field
        // default.
        this.osType = "2";
        this.code = code;
        this.verificationCode = verificationCode;
        this.isLogin = isLogin;
    }
}
