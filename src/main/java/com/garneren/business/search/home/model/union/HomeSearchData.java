/*
 * Gson model of a combined home search response split into five sections, each pairing a result
 * list with its own totalCount. The sections reuse item models from elsewhere: UnionServiceItem,
 * WorkGuideItem, PolicyRuleItem, UnionInfo and ServiceBean.
 */
package com.garneren.business.search.home.model.union;

import com.google.gson.annotations.SerializedName;
import com.garneren.business.search.home.model.local.ServiceBean;
import com.garneren.business.search.home.model.local.UnionInfo;
import com.garneren.business.search.more.model.policy.PolicyRuleItem;
import com.garneren.business.search.more.model.workguide.WorkGuideItem;

import java.util.List;

public class HomeSearchData {
    /**
     * A section whose key is absent from the JSON stays null, so callers must check each one
     * before reading it.
     */
    @SerializedName("unionServiceData")
    public UnionServiceData unionServiceData;
    @SerializedName("serviceGuideData")
    public ServiceGuideData serviceGuideData;
    @SerializedName("policyData")
    public PolicyData policyData;
    @SerializedName("serviceDepartmentData")
    public ServiceDepartmentData serviceDepartmentData;
    @SerializedName("servicePoolData")
    public ServicePoolData servicePoolData;

    /**
     * totalCount is read straight from the JSON and is not checked against the list size; a
     * missing key leaves it 0 and the list null.
     */
    public static class UnionServiceData {
        @SerializedName("totalCount")
        public int totalCount;
        @SerializedName("list")
        public List<UnionServiceItem> list;
    }

    public static class ServiceGuideData {
        @SerializedName("totalCount")
        public int totalCount;
        @SerializedName("list")
        public List<WorkGuideItem> list;
    }

    public static class PolicyData {
        @SerializedName("totalCount")
        public int totalCount;
        @SerializedName("list")
        public List<PolicyRuleItem> list;
    }

    /**
     * Department results reuse UnionInfo, so each can be turned into a SearchSourceItem through
     * toSearchSourceItem.
     */
    public static class ServiceDepartmentData {
        @SerializedName("totalCount")
        public int totalCount;
        @SerializedName("list")
        public List<UnionInfo> list;
    }

    public static class ServicePoolData {
        @SerializedName("totalCount")
        public int totalCount;
        @SerializedName("list")
        public List<ServiceBean> list;
    }
}
