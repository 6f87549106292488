/*
 * Body of a password check request; the constructor's pwd argument is sent under the JSON key
 * payPwd.
 */
package com.garneren.business.ewallet.business.pwd.api.request;

import com.google.gson.annotations.SerializedName;

public class ValidPasswordRequest {

    @SerializedName("memberNo")
    public String memberNo;

    @SerializedName("payPwd")
    public String payPwd;

    public ValidPasswordRequest(String memberNo, String pwd) {
        this.memberNo = memberNo;
        this.payPwd = pwd;
    }
}
