/*
 * Gson target that reads only resultCode from a plugin's result JSON.
 */
package com.garneren.lib.pay.portal;

import com.google.gson.annotations.SerializedName;

public class PayResult {

    @SerializedName("resultCode")
    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }
}
