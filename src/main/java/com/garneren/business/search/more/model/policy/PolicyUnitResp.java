/*
 * Gson model of the policy unit search response: a list of units, each with a display name and a
 * code.
 */
package com.garneren.business.search.more.model.policy;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PolicyUnitResp {
    @SerializedName("list")
    public List<UnitItem> list;

    public static class UnitItem{
        @SerializedName("unitName")
        public String unitName;
        @SerializedName("code")
        public String code;
    }
}
