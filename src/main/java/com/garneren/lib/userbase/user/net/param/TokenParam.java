/*
 * Gson body carrying one token string, set by assigning the public field.
 */
package com.garneren.lib.userbase.user.net.param;

import com.google.gson.annotations.SerializedName;

public class TokenParam {
    @SerializedName("token")
    public String token;
}
