/*
 * Gson body carrying one validateCode value in a public mutable field.
 */
package com.garneren.lib.userbase.user.net.observer;

import com.google.gson.annotations.SerializedName;

public class ValidateCodeBody {

    @SerializedName("validateCode")
    public String validateCode;
}
