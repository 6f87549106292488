/*
 * Gson body for logging in through a third-party account, holding its access token, openid, login
 * type and code.
 */
package com.garneren.lib.userbase.user.net.param;

import com.google.gson.annotations.SerializedName;

public class ThirdPartLoginParam {

    @SerializedName("accessToken")
    public String accessToken;
    @SerializedName("openid")
    public String openid;
    @SerializedName("loginType")
    public String loginType;
    @SerializedName("osType")
    public String osType;
    @SerializedName("code")
    public String code;

    public ThirdPartLoginParam(String accessToken, String openid, String loginType, String code) {
        this.accessToken = accessToken;
        this.openid = openid;
        this.loginType = loginType;
        // osType is not a constructor argument; it is always "2", as in LoginTypeParam and
        // BindThirdPartParam.
        this.osType = "2";
        this.code = code;
    }
}
