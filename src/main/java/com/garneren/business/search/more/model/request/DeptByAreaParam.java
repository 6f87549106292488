/*
 * Request body carrying one area code, which Gson writes under the key areacode.
 */
package com.garneren.business.search.more.model.request;

import com.google.gson.annotations.SerializedName;

public class DeptByAreaParam {
    @SerializedName("areacode")
    public String areaCode;

    public DeptByAreaParam(String areaCode) {
        this.areaCode = areaCode;
    }
}
