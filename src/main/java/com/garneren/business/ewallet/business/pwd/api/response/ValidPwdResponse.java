/*
 * Payload of a password check, whose returnCode is handed to the view on success.
 */
package com.garneren.business.ewallet.business.pwd.api.response;

import com.google.gson.annotations.SerializedName;

public class ValidPwdResponse {
    @SerializedName("returnCode")
    public String returnCode;
}
