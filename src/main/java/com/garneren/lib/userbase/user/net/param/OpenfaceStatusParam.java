/*
 * Gson body carrying one hasOpenface string, set by assigning the public field.
 */
package com.garneren.lib.userbase.user.net.param;

import com.google.gson.annotations.SerializedName;

public class OpenfaceStatusParam {
    @SerializedName("hasOpenface")
    public String hasOpenface;
}
