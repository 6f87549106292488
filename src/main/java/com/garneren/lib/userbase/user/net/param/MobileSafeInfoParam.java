/*
 * Gson body with the same keys, nesting and constructor as MobilePasswordParam, borrowing that
 * class's SafeInfo to build the envSafeInfo object.
 */
package com.garneren.lib.userbase.user.net.param;

import com.google.gson.annotations.SerializedName;

public class MobileSafeInfoParam {
    @SerializedName("mobileNo")
    public String mobileNo;
    @SerializedName("password")
    public String password;
    @SerializedName("envSafeInfo")
    public MobilePasswordParam.SafeInfo envSafeInfo;

    public MobileSafeInfoParam(String mobileNo, String password, String validateCode) {
        this.mobileNo = mobileNo;
        this.password = password;
        envSafeInfo = new MobilePasswordParam.SafeInfo(validateCode);
    }

}
