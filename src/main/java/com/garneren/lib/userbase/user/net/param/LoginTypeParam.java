/*
 * Gson body naming a login type; the constructor fixes osType to "2", so callers supply only the
 * type.
 */
package com.garneren.lib.userbase.user.net.param;

import com.google.gson.annotations.SerializedName;

public class LoginTypeParam {
    @SerializedName("loginType")
    public String loginType;
    @SerializedName("osType")
    public String osType;

    public LoginTypeParam(String loginType) {
        this.loginType = loginType;
        this.osType = "2";
    }
}
