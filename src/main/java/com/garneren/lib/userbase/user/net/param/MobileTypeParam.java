/*
 * Gson body with a mobile number and verification type, filled by assigning its public fields.
 */
package com.garneren.lib.userbase.user.net.param;

import com.google.gson.annotations.SerializedName;

public class MobileTypeParam {

    @SerializedName("mobile")
    public String mobile;
    /**
     * The field is named type but serializes under verificationType.
     */
    @SerializedName("verificationType")
    public String type;

}
