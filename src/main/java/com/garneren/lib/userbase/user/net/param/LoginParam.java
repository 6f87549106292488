/*
 * Gson body for logging in with a login name and password, both set once by the constructor.
 */
package com.garneren.lib.userbase.user.net.param;

import com.google.gson.annotations.SerializedName;

public class LoginParam {

    @SerializedName("loginName")
    public String loginName;
    @SerializedName("password")
    public String password;

    public LoginParam(String loginName, String password) {
        this.loginName = loginName;
        this.password = password;
    }
}
