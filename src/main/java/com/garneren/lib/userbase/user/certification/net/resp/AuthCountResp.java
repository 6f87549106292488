/*
 * Response holding the allowed authentication count, which Gson reads as a String.
 */
package com.garneren.lib.userbase.user.certification.net.resp;

import com.google.gson.annotations.SerializedName;

public class AuthCountResp {
    @SerializedName("allowedAuthCount")public String allowedAuthCount;
}
