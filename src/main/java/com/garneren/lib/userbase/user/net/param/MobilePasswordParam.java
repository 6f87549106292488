/*
 * Gson body for a mobile number and password whose validation code sits one level down, under
 * envSafeInfo.
 */
package com.garneren.lib.userbase.user.net.param;

import com.google.gson.annotations.SerializedName;

public class MobilePasswordParam {
    @SerializedName("mobileNo")
    public String mobileNo;
    @SerializedName("password")
    public String password;
    @SerializedName("envSafeInfo")
    public SafeInfo envSafeInfo;

    public MobilePasswordParam(String mobileNo, String password, String validateCode) {
        this.mobileNo = mobileNo;
        this.password = password;
        // Wrapping the code in SafeInfo makes the JSON nest it as envSafeInfo.validateCode instead
        // of a top-level key.
        envSafeInfo = new SafeInfo(validateCode);
    }

    /**
     * Nested holder that MobileSafeInfoParam reuses for the same envSafeInfo shape.
     */
    public static class SafeInfo {
        @SerializedName("validateCode")
        public String validateCode;

        public SafeInfo(String validateCode) {
            this.validateCode = validateCode;
        }
    }
}
