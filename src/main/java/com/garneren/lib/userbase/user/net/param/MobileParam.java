/*
 * Gson body holding a single mobile number, set by the constructor.
 */
package com.garneren.lib.userbase.user.net.param;

import com.google.gson.annotations.SerializedName;

public class MobileParam {
    @SerializedName("mobile")
    public String mobile;

    public MobileParam(String mobile) {
        this.mobile = mobile;
    }
}
