/*
 * Body of a set-password request, serialized by Gson under the JSON keys given in each
 * SerializedName.
 */
package com.garneren.business.ewallet.business.pwd.api.request;

import com.google.gson.annotations.SerializedName;

public class SetPasswordRequest {

    @SerializedName("memberNo")
    public String memberNo;

    @SerializedName("password")
    public String password;

    @SerializedName("returnCode")
    public String returnCode;

    /**
     * PasswordService fills memberNo with the session phone number and passes returnCode through
     * unchanged from its own caller.
     */
    public SetPasswordRequest(String memberNo, String password, String returnCode) {
        this.memberNo = memberNo;
        this.password = password;
        this.returnCode = returnCode;
    }
}
